/*
 * From the shop (scene 6), the free coins tap must open OfferList over the game. The list must
 * show the server's three offers with Garden Days first, the title, and a coin line reading 0.
 * Going back must return to the game.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldaza.hunter.GameRenderer;

import host.GameHost;
import host.WiyunPage;
import host.WiyunServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460-zh-rCN-w800dp-h480dp-land-mdpi")
public class OfferListTest {
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void freeCoinsOpenTheOfferListWithTheServersOffers() throws Exception {
        WiyunServer.start();
        host = new GameHost();
        Play.openShop(host);
        assertEquals(6, GameRenderer.currentScene);
        Play.freeCoins(host);
        OfferList list = (OfferList) host.top();
        WiyunPage page = WiyunPage.on(host);
        assertTrue(host.waitUntil(() -> page.offers.length() == 3, 5000));
        assertEquals("Garden Days", page.offers.getJSONObject(0).getString("name"));
        assertEquals("赚取金币", list.titleView.getText().toString());
        // The balance line is filled in later than the title, so the test waits for it.
        assertTrue(host.waitUntil(() -> list.subtitleView.getText().toString().equals("我的金币\n0"), 5000));

        host.back();
        assertEquals(host.activity, host.top());
    }
}
