package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caldaza.hunter.GameState;
import com.wiyun.offer.event.EventDispatcher;

import host.GameHost;
import host.WiyunPage;
import host.WiyunServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.zip.ZipFile;

/** The 91 market's channel: an offer from the list is downloaded, checked and paid in free coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460-mnc02-zh-rCN-w800dp-h480dp-land-mdpi")
public class OfferDownloadTest {
    private GameHost host;
    private volatile boolean coinsFetched;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void downloadedOfferIsCheckedAndItsCoinsComeBackAsFreeCoins() throws Exception {
        WiyunServer server = WiyunServer.start();
        host = new GameHost();
        Play.openShop(host);
        Play.freeCoins(host);
        WiyunPage page = WiyunPage.on(host);
        assertTrue(host.waitUntil(() -> page.offers.length() == 3, 5000));
        EventDispatcher.getInstance().addListener(r -> coinsFetched |= r.kind == 3 && r.coins == 50);

        page.tap(0);
        // the list closes once the file is in; the installer opens it
        assertTrue(host.waitUntil(() -> {
            host.openStarted();
            return host.above.peek() instanceof Intent;
        }, 10000));
        Intent install = (Intent) host.above.peek();
        assertEquals("application/vnd.android.package-archive", install.getType());
        new ZipFile(new File(install.getData().getPath())).close();
        assertTrue(server.calls.contains("POST /offer/check o-garden download"));
        assertTrue(host.waitUntil(() -> coinsFetched, 5000));
        host.back();

        int gold = GameState.score;
        Play.freeCoins(host);
        assertEquals(gold + 50, GameState.score);
        assertEquals("You got 50 free coins!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.waitUntil(() -> server.coins("YOUR_WIYUN_APP_ID", DeviceInfo.getDeviceId()) == 0, 5000));
        host.back();
        Play.freeCoins(host);
        assertEquals(gold + 50, GameState.score);
    }
}
