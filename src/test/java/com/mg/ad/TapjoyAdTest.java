/*
 * Checks the channel 0 build: Tapjoy points held on the device before launch are credited as gold
 * from the shop's free coins button, and only once. The test seeds save data and Tapjoy points,
 * starts the game, taps through to the shop and taps free coins twice.
 */
package com.mg.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Channel 0: the shop's free coins go to Tapjoy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TapjoyAdTest {
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void freeCoinsCreditThePointsHeldOnceInTheSlotPlayed() {
        // the shop, from the upgrade mark of saved slot 2
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        // Saved data must exist before the GameHost starts, or the taps below would not reach the
        // shop.
        SaveData.writeIntToSlot("stage", 3, 1);
        // points held on the device at launch go to the slot being played
        com.tapjoy.g.completeOffer(RuntimeEnvironment.getApplication(), 300);
        host = new GameHost();
        // Waits 3.6 s, then two taps reach the shop; the 400 ms wait lets it open before gold is
        // read.
        host.waitMs(3600);
        host.tap(700, 250);
        host.tap(345, 395);
        host.waitMs(400);
        int gold = GameState.gold;
        // The first tap on free coins must add the 300 held points to gold and show a toast.
        host.tap(186, 92);
        assertEquals(gold + 300, GameState.gold);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A second tap finds no points left, so gold must stay at the first total.
        host.tap(186, 92);
        assertEquals(gold + 300, GameState.gold);
    }
}
