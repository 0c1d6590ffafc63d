/*
 * Walks the save-slot screen (scene 7), research (scene 2), the shop (scene 6) and the battle
 * (scene 1) by tapping screen pixels, and checks GameState statics and SaveData values per slot.
 * Help pages are marked as seen in slot 3 so that taps reach the screens, except in the tutorial
 * test, which leaves them unseen. Slots are tapped by column (first slot around x 105 to 210,
 * second around x 345 to 450) but indexed from 0, so GameState.slot 1 is the second slot.
 */
package com.caldaza.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Save slots, research and equipment as a player uses them. Screen pixels: the design space is
 * 800x480 with y up, taps are y down, so a design point (x, y) is tapped at (x, 480 - y).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ScreensTest {
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    /** Starts the game with the help pages already seen, at the save slots. */
    private void startAtSlots() {
        host = new GameHost();
        for (int i = 0; i < 10; i++) {
            // Written after the host is created but before the 3600 ms wait, so the flags are in
            // place before the slot screen opens.
            SaveData.writeIntToSlot("help" + i, 1, 3);
        }
        host.waitMs(3600);
        host.tap(700, 250);
        assertEquals(7, GameRenderer.currentScene);
    }

    private void waitForScene(int scene) {
        host.waitMs(400);
        assertEquals(scene, GameRenderer.currentScene);
    }

    @Test
    public void saveSlots() {
        startAtSlots();
        // a new game in slot 1 enters the battle at stage 1
        host.tap(160, 255);
        waitForScene(1);
        assertEquals(1, SaveData.readInt("stage", 0));
        assertFalse(GameState.hardMode);
        // pause, home, start: back at the slots
        host.tap(70, 112);
        host.tap(293, 250);
        waitForScene(0);
        host.tap(700, 250);
        assertEquals(7, GameRenderer.currentScene);

        // the upgrade mark of a saved slot opens the shop; back returns to the slots
        host.tap(105, 395);
        waitForScene(6);
        host.back();
        waitForScene(7);

        // the mode mark of a saved slot asks to delete it; confirm empties it
        host.tap(210, 395);
        // Confirming at (165, 145) empties slot 0, so its stage reads 0.
        host.tap(165, 145);
        assertEquals(0, SaveData.readInt("stage", 0));

        // the mode mark of an empty slot asks for a hard game; confirm starts one
        host.tap(450, 395);
        host.tap(405, 145);
        host.waitMs(800);
        assertEquals(1, GameState.slot);
        assertTrue(GameState.hardMode);
        assertEquals(1, SaveData.readInt("hardMode", 1));
        assertEquals(1, GameRenderer.currentScene);
    }

    @Test
    public void researchBuysUpgradesAndSendsToTheShopWhenShort() {
        SaveData.initPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        SaveData.writeIntToSlot("stage", 2, 0);
        SaveData.writeIntToSlot("gold", 1000, 0);
        startAtSlots();
        host.tap(160, 255);
        waitForScene(2);

        // strength (level 1 by default) costs 300 + 1 * 200
        host.tap(232, 106);
        host.tap(535, 450);
        assertEquals(500, GameState.gold);
        assertEquals(2, SaveData.readInt("strengthLevel"));
        assertEquals(500, SaveData.readInt("gold"));

        // too little money for the next level opens the shop, which returns here
        host.waitMs(600);
        // By the formula above, level 2 would cost 300 + 2 x 200 = 700, which is more than the 500
        // left, so the buy tap opens the shop instead.
        host.tap(535, 450);
        waitForScene(6);
        host.back();
        waitForScene(2);

        // start enters the battle with the bought level
        host.tap(715, 448);
        waitForScene(1);
        // skillStats[0] carries the strength level that was bought into the battle.
        assertEquals(2, GameState.skillStats[0]);
    }

    @Test
    public void theRankButtonOpensTheRanksOnlyWhenPressedOnIt() {
        SaveData.initPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        SaveData.writeIntToSlot("stage", 2, 0);
        startAtSlots();
        host.tap(160, 255);
        waitForScene(2);
        // a drag through the slot list that ends on the rank button opens nothing
        host.drag(232, 106, 700, 120);
        assertNull(host.dialog());
        host.tap(700, 120);
        assertNotNull(host.dialog());
    }

    @Test
    public void bowsAndMagic() {
        SaveData.initPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        SaveData.writeIntToSlot("stage", 11, 0);
        SaveData.writeIntToSlot("magicStone", 300, 0);
        SaveData.writeIntToSlot("fireLevel2", 1, 0);
        startAtSlots();
        host.tap(160, 255);
        waitForScene(2);
        // stage 11 unlocks bow 1
        assertEquals(1, SaveData.readInt("bowLock1"));

        // bow tab, bow 1, confirm (once the tab's sprite has faded in)
        host.waitMs(600);
        // Bow tab at (140, 40), bow 1 at (174, 315), confirm at (530, 434).
        host.tap(140, 40);
        host.tap(174, 315);
        host.tap(530, 434);
        assertEquals(1, GameState.equippedBow);
        assertEquals(1, SaveData.readInt("equipBow"));

        // the final bow costs 250 stones
        host.waitMs(600);
        host.tap(140, 40);
        // (474, 225) is the final bow, equipped as bow 10. It costs 250 of the 300 seeded stones,
        // leaving 50, and sets ffState to 1.
        host.tap(474, 225);
        host.tap(530, 434);
        assertEquals(10, GameState.equippedBow);
        assertEquals(50, GameState.magicStones);
        assertEquals(1, SaveData.readInt("ffState"));

        // fire magic tab, second tier
        host.tap(205, 34);
        host.tap(185, 230);
        assertEquals(1, GameState.equippedMagic[0]);
        assertEquals(1, SaveData.readInt("equipMagic1"));
    }

    @Test
    public void theFinalBowSendsToTheShopWhenStonesAreShort() {
        SaveData.initPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        SaveData.writeIntToSlot("stage", 2, 0);
        startAtSlots();
        host.tap(160, 255);
        waitForScene(2);
        host.tap(140, 40);
        host.tap(474, 225);
        host.tap(530, 434);
        // With only the 5 starting stones, confirming the 250-stone bow opens the shop, and
        // nothing is equipped or spent.
        waitForScene(6);
        assertEquals(0, GameState.equippedBow);
        assertEquals(5, GameState.magicStones);
    }

    @Test
    public void aTamperedGoldValueWipesTheSlotAndSavesSurviveARestart() {
        host = new GameHost();
        // Written through SaveData, so these values read back unchanged after the restart.
        SaveData.writeIntToSlot("gold", 1234, 0);
        SaveData.writeIntToSlot("stage", 4, 0);
        host.close();
        host = new GameHost();
        assertEquals(1234, SaveData.readInt("gold", 0));
        assertEquals(4, SaveData.readInt("stage", 0));

        // Writes gold straight to the save0 preferences, bypassing SaveData. The next reads then
        // return 0 for both gold and stage, so the whole slot is wiped, not just gold.
        host.activity.getSharedPreferences("save0", 0).edit().putInt("gold", 99999).commit();
        assertEquals(0, SaveData.readInt("gold", 0));
        assertEquals(0, SaveData.readInt("stage", 0));
    }

    @Test
    public void researchTutorialPagesShowAdvanceAndAreRemembered() {
        SaveData.initPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        SaveData.writeIntToSlot("stage", 11, 0);
        host = new GameHost();
        host.waitMs(3600);
        host.tap(700, 250);
        host.tap(160, 255);
        host.waitMs(400);
        assertEquals(2, GameRenderer.currentScene);
        // The help flags are not seeded here, so the overlay is shown when research opens.
        assertTrue(com.caldaza.hunter.battle.HelpOverlay.isActive());
        // page 4 points at the bow tab, page 5 at bow 1, page 6 at confirm
        host.waitMs(600);
        host.tap(140, 40);
        // The bow-tab tap records help5, the bow-1 tap records help6, and the confirm closes the
        // overlay, records help4 and still equips the bow.
        assertEquals(1, SaveData.readInt("help5", 3));
        host.tap(174, 315);
        assertEquals(1, SaveData.readInt("help6", 3));
        host.tap(530, 434);
        assertFalse(com.caldaza.hunter.battle.HelpOverlay.isActive());
        assertEquals(1, SaveData.readInt("help4", 3));
        assertEquals(1, GameState.equippedBow);
    }
}
