/*
 * Pretends another app holds the lock by writing that app's package name into the lock file and
 * leaving an empty winotice.db beside it. It then creates WiyunAd and checks that no event reaches
 * the server while the lock stands. After the lock file is deleted, a connectivity broadcast must
 * produce exactly one event, "<device id> launched", recorded in NoticeDatabase. A second
 * broadcast must send nothing more.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.mg.ad.WiyunAd;

import host.WiyunServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The notice part: the app's launch is told to the event server once, by whichever app holds the lock. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Test
    public void launchIsReportedOnceTheLockIsFreeAndOnlyOnce() throws Exception {
        WiyunServer server = WiyunServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // another app that uses the SDK holds the shared lock
        File lock = new File(Environment.getExternalStorageDirectory(), ".wiyun/winotice/lock");
        lock.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(lock)) {
            out.write("org.example.other".getBytes("UTF-8"));
        }
        // and left the shared database empty, at version 0
        new File(lock.getParentFile(), "winotice.db").createNewFile();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WiyunAd(activity);
        // This runs the looper for 1.5 s so the SDK has a chance to try sending, and to hold back,
        // before the check.
        Play.until(() -> false, 1500);
        assertTrue(server.events.isEmpty());

        // the other app let go; a network that comes up starts the queue again
        lock.delete();
        // Only this broadcast restarts the queue. No real network state is changed.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Play.until(() -> NoticeDatabase.isLaunched(activity.getPackageName()), 5000));
        assertEquals(DeviceInfo.getDeviceId() + " launched", server.events.get(0));

        // The launch is already recorded, so this restart must not send it again. One second of
        // looper time gives it the chance to do so if it would.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Play.until(() -> false, 1000);
        assertEquals(1, server.events.size());
    }
}
