/*
 * Tests the global channel's shop, where a purchase opens a PayDialog listing payment channels.
 * Billing's static test answer decides whether Submit pays, and the after-method resets it to
 * CANCELLED. Purchases credit only the current slot and record the ad switch in slot 3. Orders
 * saved to the billing directory are credited when a host starts and are then deleted. It also
 * covers the dialog's default channel, ad-wall rewards and the exit button.
 */
package com.caldaza.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import billing.Billing;

import com.mg.GlobalPublisher;
import com.mg.pay.dialog.PayDialog;
import com.mg.pay.order.PayManager;
import com.mg.publish.PublishManager;

import host.GameHost;
import host.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The shop on the global channel: coin packs at (216, 165), (216, 275), (216, 385); stone packs
 * at (582, ...) in screen pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest {
    private GameHost host;

    @After
    public void close() {
        Billing.setAnswerForTest(Billing.CANCELLED);
        host.close();
    }

    /** Opens the shop from the upgrade mark of saved slot 2. */
    private void openShop() {
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        // Stage 3 in slot 1 makes the second slot a saved one, and (345, 395) is its upgrade mark,
        // which opens the shop with GameState.slot 1.
        SaveData.writeIntToSlot("stage", 3, 1);
        host = new GameHost();
        host.waitMs(3600);
        host.tap(700, 250);
        host.tap(345, 395);
        host.waitMs(400);
        assertEquals(6, GameRenderer.currentScene);
        assertEquals(1, GameState.slot);
    }

    /** Buys a product and pays it through the pay dialog's channel with the given label. */
    private void buy(float x, float y, String channel) {
        host.tap(x, y);
        // The tap opens the pay dialog, the channel label and then Submit are clicked, and the
        // dialog closes. host.frame() then lets the game act on the payment result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        Views.withText(window, "Pay with PayPal");
        Views.withText(window, "Pay with Google Play");
        Views.withText(window, channel).performClick();
        Views.withText(window, "Submit").performClick();
        assertFalse(dialog.isShowing());
        host.frame();
    }

    @Test
    public void anUnpaidOrCancelledPurchaseCreditsNothing() {
        openShop();
        assertTrue(PublishManager.getInstance().getPublisher() instanceof GlobalPublisher);
        int gold = SaveData.readInt("gold", 1);
        buy(216, 165, "Pay with PayPal");
        // Under the default CANCELLED answer, gold is unchanged, a toast explains why, and
        // isShowAd in slot 3 stays 0.
        assertEquals(gold, SaveData.readInt("gold", 1));
        assertEquals("Payment cancelled: nothing was bought.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SaveData.readInt("isShowAd", 3));

        host.tap(216, 165);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Views.withText(dialog.getWindow().getDecorView(), "Cancel").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(gold, SaveData.readInt("gold", 1));
    }

    @Test
    public void aPaidPurchaseCreditsItsSlotOnceAndTurnsAdsOff() {
        openShop();
        Billing.setAnswerForTest(Billing.PAID);
        int stones = SaveData.readInt("magicStone", 1);
        buy(582, 165, "Pay with your social account");
        // Order ids begin with a device part before '#', which is kept to compare against the next
        // order.
        String device = PayManager.getInstance().getCurrentOrder().getOrderId().split("#")[0];
        assertEquals(stones + 25, SaveData.readInt("magicStone", 1));
        // Slot 0 keeps its 5 starting stones, since only slot 1 received the 25.
        assertEquals(5, SaveData.readInt("magicStone", 0));
        assertEquals(1, SaveData.readInt("isShowAd", 3));
        assertFalse(GameState.adEnabled);
        assertEquals("Purchase complete: you got 25 magic stones.", ShadowToast.getTextOfLatestToast());
        // Once credited, no order file remains in the billing directory.
        assertEquals(0, host.activity.getDir("billing", 0).listFiles().length);

        // without a market app, Google's billing is unsupported and PayPal takes the payment
        int gold = SaveData.readInt("gold", 1);
        buy(216, 275, "Pay with Google Play");
        // The second coin pack credits 25000.
        assertEquals(gold + 25000, SaveData.readInt("gold", 1));
        // orders name the same device, though it has no phone ids
        assertEquals(device, PayManager.getInstance().getCurrentOrder().getOrderId().split("#")[0]);
    }

    @Test
    public void aLostOrderIsCreditedOnceWhenTheShopIsReadyAgain() throws Exception {
        host = new GameHost();
        // Writes order files as an interrupted purchase would leave them. The next start credits
        // 8000 to slot 0 on top of its starting 100 and deletes both files, and the third start
        // credits nothing more.
        PayManager.saveOrderLocally("coin8", "0");
        PayManager.saveOrderLocally("", "1");
        File dir = host.activity.getDir("billing", 0);
        assertEquals(2, dir.listFiles().length);
        host.close();
        host = new GameHost();
        assertEquals(100 + 8000, SaveData.readInt("gold", 0));
        assertEquals(0, dir.listFiles().length);
        host.close();
        host = new GameHost();
        assertEquals(100 + 8000, SaveData.readInt("gold", 0));
    }

    @Test
    public void withoutPayPalSubmitSendsTheFirstChannelShown() {
        host = new GameHost();
        int[] sent = { -1 };
        // The listener records the channel number sent on Submit, and 6 is passed to PayDialog as
        // it stands.
        PayDialog dialog = new PayDialog(host.activity, channel -> sent[0] = channel, 6);
        dialog.show();
        Views.withText(dialog.getWindow().getDecorView(), "Submit").performClick();
        // Clicking Submit with no channel picked sends channel 1.
        assertEquals(1, sent[0]);
    }

    @Test
    public void pointsFromAnAdWallBecomeFreeCoinsOrDiamonds() {
        host = new GameHost();
        host.waitMs(3600);
        int slot = GameState.slot;
        // Type 0 adds coins (100 + 40 = 140) and type 1 adds stones (5 + 3 = 8), both to the
        // current slot, each with its own toast.
        PublishManager.creditFreeReward(0, 40);
        assertEquals(140, SaveData.readInt("gold", slot));
        assertEquals("You got 40 free coins!", ShadowToast.getTextOfLatestToast());
        PublishManager.creditFreeReward(1, 3);
        assertEquals(8, SaveData.readInt("magicStone", slot));
        assertEquals("You got 3 free magic stones!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMainMenusExitButtonEndsTheGame() {
        host = new GameHost();
        host.waitMs(3600);
        // (680, 430) on the main menu finishes the activity.
        host.tap(680, 430);
        assertTrue(host.activity.isFinishing());
    }
}
