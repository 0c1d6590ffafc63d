/*
 * Runs the shop under a Chinese mobile country code and the zh-rCN locale, where PublishManager
 * picks N91Publisher. It checks that buying the first coin pack goes through Billing, with no pay
 * dialog and in RMB. Billing's answer is a static test switch: the first purchase runs with a
 * non-paid answer and credits nothing, then the test sets PAID and buys again.
 */
package com.caldaza.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import billing.Billing;

import com.mg.N91Publisher;
import com.mg.pay.order.PayManager;
import com.mg.publish.PublishManager;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The shop on channel 4, the 91 market: it pays through the market's billing, in yuan. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460-mnc02-zh-rCN-w800dp-h480dp-land-mdpi")
public class MarketShopTest {
    private GameHost host;

    @After
    public void close() {
        // Resets the static answer to CANCELLED so that a later test does not start with purchases
        // already being paid.
        Billing.setAnswerForTest(Billing.CANCELLED);
        host.close();
    }

    @Test
    public void theMarketChannelPaysThroughItsBillingInYuan() {
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        // Saving stage 3 in slot 0 before the host starts makes the first slot a saved one, so
        // that (105, 395), its upgrade mark, opens the shop (scene 6).
        SaveData.writeIntToSlot("stage", 3, 0);
        host = new GameHost();
        assertTrue(PublishManager.getInstance().getPublisher() instanceof N91Publisher);
        host.waitMs(3600);
        host.tap(700, 250);
        host.tap(105, 395);
        host.waitMs(400);
        assertEquals(6, GameRenderer.currentScene);

        host.tap(216, 165);
        // No dialog appears and the order is in RMB, and gold stays at its starting 100 because
        // the answer is not PAID.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("RMB", PayManager.getInstance().getCurrentOrder().getCurrency());
        assertEquals(100, SaveData.readInt("gold", 0));

        Billing.setAnswerForTest(Billing.PAID);
        host.tap(216, 165);
        // 100 starting gold plus 8000 from the first coin pack.
        assertEquals(8100, SaveData.readInt("gold", 0));
    }
}
