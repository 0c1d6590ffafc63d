/*
 * Initialises OfferManager with a secret different from the one WiyunServer checks signatures
 * against. The server's refusal must appear as a "bad signature" toast, and nothing it would have
 * sent may load.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import host.WiyunServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
    @Test
    public void callsSignedWithAnotherSecretAreRefused() throws Exception {
        WiyunServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfferManager.init(activity, "YOUR_WIYUN_APP_ID", "another secret");
        // The toast is the only sign of the refusal that is waited on. The checks below then hold
        // at that moment.
        assertTrue(Play.until(() -> "bad signature".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(OfferManager.isSettingsReady());
        // With no settings loaded, the daily limit stays 0.
        assertEquals(0, OfferManager.getDailyLimit());
    }
}
