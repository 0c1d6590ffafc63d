/*
 * Runs the game with the mcc460-mnc02 qualifiers and takes the first offer on the list page. It
 * waits for the Device stub to install the offer's package, for the server to receive the download
 * check, and for an EventDispatcher result of kind 3 carrying 50 coins. The coins must then reach
 * GameState.gold exactly once, at the next free-coins tap, and the server's balance for this
 * device must fall to 0. A later tap must add nothing.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The 91 market's channel: an offer from the list is downloaded, checked and paid in free coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460-mnc02-zh-rCN-w800dp-h480dp-land-mdpi")
public class OfferDownloadTest {
    private GameHost host;
    /**
     * Written by the dispatcher's listener and read by the test's waiting loop, so the field is
     * volatile to keep the write visible across threads.
     */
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
        // The |= keeps the flag set once a matching result has arrived, whatever results follow
        // it.
        EventDispatcher.getInstance().addListener(r -> coinsFetched |= r.kind == 3 && r.coins == 50);
        int gold = GameState.gold;

        page.tap(0);
        // the list closes once the file is in; the device installs it
        assertTrue(host.waitUntil(() -> host.device.events.stream().anyMatch(e -> e.startsWith("installed org.example.garden")), 10000));
        assertTrue(server.calls.contains("POST /offer/check o-garden download"));
        assertTrue(host.waitUntil(() -> coinsFetched, 5000));
        // The list has closed and the game is on top again.
        assertEquals(host.activity, host.top());

        // the coins come in as the game resumes or at the next free coins
        Play.freeCoins(host);
        assertEquals(gold + 50, GameState.gold);
        assertEquals("You got 50 free coins!", ShadowToast.getTextOfLatestToast());
        // The server's balance is emptied once the game has taken the coins.
        assertTrue(host.waitUntil(() -> server.coins("YOUR_WIYUN_APP_ID", DeviceInfo.getDeviceId()) == 0, 5000));
        // Another visit to free coins must not pay the same 50 again, since the gold stays at gold
        // + 50.
        host.back();
        Play.freeCoins(host);
        assertEquals(gold + 50, GameState.gold);
    }
}
