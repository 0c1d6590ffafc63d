/*
 * Robolectric tests that drive the game through a GameHost on an 800 by 480 landscape screen by
 * tapping, dragging and waiting, then check static game state. Each test starts a battle through
 * startBattle, which seeds the save preferences before the host is made, so the game reads them on
 * launch; close shuts the host after each test. The helpers read live monsters from the event
 * queue and turn their coordinates into tap coordinates.
 */
package com.caldaza.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.battle.GameScreen;
import com.caldaza.hunter.battle.HelpOverlay;
import com.caldaza.hunter.enemy.Monster;
import com.caldaza.hunter.hud.EventQueue;
import com.caldaza.hunter.hud.HudPanel;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The battle as a player plays it. Design points (x, y up) are tapped at (x, 480 - y): pause at
 * (70, 112), the mana stone at (75, 42), the spell slots fire (244, 436), ice (144, 436), light
 * (44, 436); in the pause menu home (293, 250), retry (414, 250), resume (535, 250).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleTest {
    private GameHost host;

    @After
    public void close() {
        // Runs after every test, so each test must have created host through startBattle.
        host.close();
    }

    /** Enters the battle of the given stage from save slot 1, help pages seen unless tutorial. */
    private void startBattle(int stage, boolean tutorial) {
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        // The loop runs only when tutorial is false, writing 1 under help0 to help9 so that no
        // help page opens.
        for (int i = 0; i < 10 && !tutorial; i++) {
            SaveData.writeIntToSlot("help" + i, 1, 3);
        }
        // Stage 1 needs no saved stage and no extra tap; later stages write the stage and need one
        // more tap before the battle.
        if (stage > 1) {
            SaveData.writeIntToSlot("stage", stage, 0);
        }
        host = new GameHost();
        host.waitMs(3600);
        host.tap(700, 250);
        host.tap(160, 255);
        host.waitMs(400);
        if (stage > 1) {
            host.tap(715, 448);
            host.waitMs(400);
        }
        // Every later check assumes that scene 1, the battle, is showing.
        assertEquals(1, GameRenderer.currentScene);
    }

    private static List<Monster> monsters() {
        // Returns a copy, so the tests can loop over it while the game changes the queue.
        return new ArrayList<Monster>(EventQueue.getActiveMonsters());
    }

    /** The monsters that arrows can hit (not waiting, dying or gone). */
    private static List<Monster> targets() {
        List<Monster> targets = new ArrayList<Monster>();
        for (Monster monster : monsters()) {
            if (monster.getState() != 0 && monster.getState() != 3 && monster.getState() != 4) {
                targets.add(monster);
            }
        }
        return targets;
    }

    /** Holds a finger on a monster until the cannon has turned to it and fired. */
    private void shootAt(Monster monster) {
        float x = monster.getCenterX();
        // Monster y grows upward while taps grow downward, so y is flipped against the 480 screen
        // height.
        float y = 480 - monster.getCenterY();
        // The finger moves 10 and 20 units right and back, so the hold lasts several drag steps on
        // the same spot.
        host.drag(x, y, x + 10, y, x + 20, y, x + 10, y, x, y);
    }

    @Test
    public void monstersComeAndArrowsKillThemForGold() {
        startBattle(2, false);
        host.waitMs(5000);
        assertFalse(monsters().isEmpty());
        int gold = GameState.gold;
        int kills = GameState.monstersKilled;
        // At most 200 rounds, each a shot or a 200 ms wait, so the loop cannot hang when kills
        // stall.
        for (int i = 0; i < 200 && GameState.monstersKilled < kills + 7; i++) {
            List<Monster> alive = targets();
            if (alive.isEmpty()) {
                host.waitMs(200);
            } else {
                shootAt(alive.get(0));
            }
        }
        // seven kills: the cannon keeps firing past six
        assertTrue(GameState.monstersKilled >= kills + 7);
        assertTrue(GameState.gold > gold);
        // All gold gained in the battle is counted in battleGold.
        assertEquals(GameState.gold - gold, GameState.battleGold);
    }

    @Test
    public void multipleArrowsFlyAtTheirShareOfTheDamage() {
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        // The skill level is written before startBattle builds the host, so the battle reads level
        // 5 when it starts.
        SaveData.writeIntToSlot("multiArrowLevel", 5, 0);
        startBattle(2, false);
        assertEquals(5, GameState.skillStats[12]);
        // Level 5 gives three arrows a volley, each at 50 percent damage.
        assertEquals(3, GameState.arrowsPerVolley);
        assertEquals(50, GameState.damagePercent);
    }

    @Test
    public void spellsCastFromTheirSlotAndByGesture() {
        startBattle(2, false);
        // a fresh slot charges for 10 s
        host.waitMs(10500);
        int mana = HudPanel.getDisplayedMana();
        // Drags from the fire slot out into the field to cast it.
        host.drag(244, 436, 400, 300, 500, 240);
        assertEquals(1, GameState.barrageUses[0]);
        host.waitMs(1000);
        assertTrue(HudPanel.getDisplayedMana() < mana);

        // the mana stone refills mana for one stone
        int stones = GameState.magicStones;
        host.tap(75, 42);
        assertEquals(stones - 1, GameState.magicStones);

        // after the cooldown, the fireball gesture (a circle) casts it again
        host.waitMs(11000);
        // The points trace a circle of radius 80 around (400, 240), closing where it began.
        host.drag(400, 160, 440, 170, 469, 200, 480, 240, 469, 280, 440, 309, 400, 320, 360, 309, 330, 280,
            320, 240, 330, 200, 359, 170, 400, 160);
        // the overlay reports a gesture once its stroke has faded
        host.waitMs(1000);
        assertEquals(2, GameState.barrageUses[0]);
    }

    @Test
    public void theFallenWallEndsTheBattleAndATapRetries() {
        startBattle(2, false);
        int retries = GameState.totalRetries;
        // A drain of 100000 ends the wall at once.
        HudPanel.triggerDrain(100000, true);
        host.waitMs(200);
        assertTrue(GameScreen.defeated);
        assertTrue(GameState.wallPercent <= 0);
        // taps count only after 4 s
        host.tap(400, 240);
        // The early tap leaves the defeat screen up.
        assertTrue(GameScreen.defeated);
        host.waitMs(4100);
        host.tap(400, 240);
        assertFalse(GameScreen.defeated);
        assertFalse(GameRenderer.isPaused());
        assertEquals(retries + 1, GameState.totalRetries);
        assertEquals(1, GameState.stageRetries);
        // The total is saved under totalRetry, and the wall is back at 100 for the new try.
        assertEquals(retries + 1, SaveData.readInt("totalRetry"));
        assertEquals(100, GameState.wallPercent);
    }

    @Test
    public void pauseMenuResumesRetriesAndGoesHome() {
        startBattle(2, false);
        host.waitMs(1000);
        host.tap(70, 112);
        assertTrue(GameRenderer.isPaused());
        long time = GameRenderer.getElapsedTime();
        host.waitMs(500);
        // Elapsed time stands still while paused.
        assertEquals(time, GameRenderer.getElapsedTime());
        host.tap(535, 250);
        assertFalse(GameRenderer.isPaused());

        host.tap(70, 112);
        host.tap(414, 250);
        assertFalse(GameRenderer.isPaused());
        assertEquals(1, GameState.stageRetries);
        // Retry restarts the stage clock, so the time is below the value read before.
        assertTrue(GameRenderer.getElapsedTime() < time);

        host.tap(70, 112);
        host.tap(293, 250);
        host.waitMs(400);
        // Home leads to scene 0.
        assertEquals(0, GameRenderer.currentScene);
    }

    @Test
    public void everyTenthStageBringsTheBossWarningAndMusic() {
        startBattle(10, false);
        // 10 * 1000 / 15 is 666 in integer division, so this sets 57676 ms, where no music plays
        // yet.
        GameRenderer.setElapsedTime(57000 + 10 * 1000 / 15 + 10);
        host.waitMs(100);
        assertNull(GameState.currentMusic);
        // At 60676 ms, three seconds later, the boss music is playing.
        GameRenderer.setElapsedTime(60000 + 10 * 1000 / 15 + 10);
        host.waitMs(100);
        assertEquals(SoundBank.bossMusic, GameState.currentMusic);
    }

    @Test
    public void aRecycledMonsterKeepsNoneOfTheLastOnesDash() {
        startBattle(2, false);
        // an invisible monster dies from a strong hit, which also starts its dash
        Monster monster = new Monster(4, 0, 270);
        monster.update();
        monster.takeHit(100000, 1);
        // The kill leaves state 0, so reset has to clear it for the next update to give state 1.
        assertEquals(0, monster.getState());
        // reused for the next one, it walks in and takes hits
        monster.reset(4, 0, 270);
        monster.update();
        assertEquals(1, monster.getState());
        // takeHit returning true shows that the reset monster accepts hits again.
        assertTrue(monster.takeHit(1, 2));
    }

    @Test
    public void theStageIsWonOneSecondAfterTheLastWaveDies() {
        startBattle(3, false);
        // past the last scripted wave: the spawner sends its end spawns and stops
        GameRenderer.setElapsedTime(90000);
        host.waitMs(600);
        assertTrue(GameScreen.lastWaveSent);
        // Up to 100 rounds of killing every monster with 100 ms between rounds, so monsters still
        // being spawned are caught too.
        for (int i = 0; i < 100 && !monsters().isEmpty(); i++) {
            for (Monster monster : monsters()) {
                monster.takeHit(100000, 1);
            }
            host.waitMs(100);
        }
        assertTrue(monsters().isEmpty());
        // The scene is still the battle right after the last death; after 1.5 s it is 3.
        assertEquals(1, GameRenderer.currentScene);
        host.waitMs(1500);
        assertEquals(3, GameRenderer.currentScene);
    }

    @Test
    public void theBattleTutorialPagesShowAndAdvance() {
        startBattle(1, true);
        host.waitMs(2500);
        assertTrue(HelpOverlay.isActive());
        host.waitMs(1100);
        host.tap(400, 240);
        assertFalse(HelpOverlay.isActive());
        // Closing page 0 is recorded as 1 under help0.
        assertEquals(1, SaveData.readInt("help0", 3));
        // page 1 at 10.6 s: drag a spell from the fire slot
        host.waitMs(9000);
        assertTrue(HelpOverlay.isSlideActive());
        // the hint fades out where its slide ended
        assertTrue(host.waitUntil(() -> (long) ReflectionHelpers.getStaticField(HelpOverlay.class, "elapsedTime") % 1500 >= 1200, 5000));
        // At that point the hint's x equals design x 355 scaled to the screen, within 0.01.
        assertEquals(ScalerHolder.scaler.scaleX(355f), (float) ReflectionHelpers.getStaticField(HelpOverlay.class, "overlayX"), 0.01f);
        host.drag(244, 436, 400, 300, 500, 240);
        // Casting from the slot closes page 1 and records help1 as 1.
        assertFalse(HelpOverlay.isActive());
        assertEquals(1, SaveData.readInt("help1", 3));
    }
}
