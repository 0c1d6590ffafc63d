/*
 * Checks the rewards screen (scene 3), achievement tiers and the rate prompt. There are two ways
 * in: clearStage plays a real battle from slot 1 until no monster is left, and rewardStage sets
 * the GameState statics and switches to scene 3 directly. The gold assertions trace the reward
 * arithmetic with float multiplications truncated to int. Per-slot values use slots 0 to 2, while
 * help flags, records, achievement counts and the rate flag sit in slot 3.
 */
package com.caldaza.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.caldaza.hunter.battle.RewardPanel;
import com.caldaza.hunter.enemy.Monster;
import com.caldaza.hunter.hud.EventQueue;

import host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Stage rewards, achievements and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RewardsTest {
    private GameHost host;

    @After
    public void close() {
        host.close();
    }

    private void startAtMenu() {
        // Marks help pages 0 to 9 as seen in slot 3 before the host starts, so that no help
        // overlay catches the taps that follow.
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 10; i++) {
            SaveData.writeIntToSlot("help" + i, 1, 3);
        }
        host = new GameHost();
        host.waitMs(3600);
    }

    /** Plays the given stage from slot 1 until its last wave is dead. */
    private void clearStage(int stage) {
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        // Stage saved in slot 0, so the tap on slot 1 at (160, 255) continues that stage in
        // research, and (715, 448) then starts its battle.
        SaveData.writeIntToSlot("stage", stage, 0);
        startAtMenu();
        host.tap(700, 250);
        host.tap(160, 255);
        host.waitMs(400);
        host.tap(715, 448);
        host.waitMs(400);
        // Moves the battle clock to 90000 ms before the kill loop begins.
        GameRenderer.setElapsedTime(90000);
        host.waitMs(400);
        while (!EventQueue.getActiveMonsters().isEmpty()) {
            // Iterates over a copy because takeHit can change the active list, and changing the
            // live list while iterating it would throw ConcurrentModificationException.
            for (Monster monster : new ArrayList<Monster>(EventQueue.getActiveMonsters())) {
                monster.takeHit(100000, 1);
            }
            // The loop waits 100 ms between rounds so the game can drop dead monsters and bring in
            // any later ones, and it stops only when the list is empty after a wait.
            host.waitMs(100);
        }
    }

    /** Enters the rewards screen for a cleared stage as the battle would. */
    private void rewardStage(int stage, boolean hard, int wallPercent, int battleGold) {
        // The rewards screen reads these statics, and applySceneChange switches to scene 3 at once
        // instead of waiting for a frame.
        GameState.stage = stage;
        GameState.hardMode = hard;
        GameState.wallPercent = wallPercent;
        GameState.battleGold = battleGold;
        GameRenderer.changeScene(3, 0);
        GameRenderer.applySceneChange();
    }

    @Test
    public void aClearedStagePaysItsRewardsSavesThemAndGoesOnToResearch() {
        clearStage(3);
        // These values are captured before the 1500 ms wait, that is, before the rewards are paid.
        int gold = GameState.gold;
        int stones = GameState.magicStones;
        int battleGold = GameState.battleGold;
        host.waitMs(1500);
        assertEquals(3, GameRenderer.currentScene);
        // battle gold x 1.03 x 0.9, (3 x 3 + 50) x 0.9 and twice that for a whole wall; one stone
        // and one for the wall
        int paid = (int) (battleGold * 1.03f * 0.9f) + 53 + 106;
        assertEquals(gold + paid, GameState.gold);
        assertEquals(stones + 2, GameState.magicStones);
        assertEquals(GameState.gold, SaveData.readInt("gold"));
        assertEquals(GameState.magicStones, SaveData.readInt("magicStone"));
        assertEquals(4, SaveData.readInt("stage"));
        // The next stage, 4, goes to the current slot, while the farthest-stage record goes to
        // slot 3.
        assertEquals(3, SaveData.readInt("farStage", 3));
        // a tap while counting skips ahead; once counted, a tap goes on to research
        host.tap(400, 240);
        // The first tap skips the counting ahead, the wait lets it finish, and only the second tap
        // moves on to scene 2.
        host.waitMs(3000);
        host.tap(400, 240);
        host.waitMs(400);
        assertEquals(2, GameRenderer.currentScene);
    }

    @Test
    public void rewardSumsDependOnTheTenthStageTheModeTheWallAndTheRetries() {
        startAtMenu();
        GameState.gold = 0;
        GameState.magicStones = 0;
        // 11 retries is more than ten, so the hard no-retry record in slot 3 stays 0.
        GameState.totalRetries = 11;
        rewardStage(10, true, 50, 200);
        // 200 x 1.1 + 10 x 3, 10 x 6 + 50, 50 x 110 / 70; five stones in hard mode, one for the wall
        assertEquals(250 + 110 + 78, GameState.gold);
        assertEquals(6, GameState.magicStones);
        assertEquals(10, SaveData.readInt("farStageHard", 3));
        // more than ten retries keep the no-retry record
        assertEquals(0, SaveData.readInt("noRetryStageHard", 3));

        GameState.gold = 0;
        GameState.magicStones = 0;
        GameState.totalRetries = 0;
        rewardStage(7, false, 20, 100);
        // (int) 96.3 = 96; 71 is 7 x 3 + 50 and (int) 63.9 = 63; 20 x 63 / 70 = 1260 / 70 = 18;
        // 177 in all.
        assertEquals((int) (100 * 1.07f * 0.9f) + (int) (71 * 0.9f) + 20 * 63 / 70, GameState.gold);
        assertEquals(1, GameState.magicStones);
        // With zero retries, stage 7 becomes the normal no-retry record in slot 3.
        assertEquals(7, SaveData.readInt("noRetryStage", 3));
    }

    @Test
    public void countingEndsOnADeviceDrawingOver100FramesASecond() throws Exception {
        startAtMenu();
        rewardStage(3, false, 100, 0);
        // a press skips the slide-in; then frames come about 1 ms apart
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no matching up event.
        host.activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 240, 0));
        // 60 frames about 1 ms apart is well over 100 frames a second, and the later tap reaches
        // scene 2 only if the counting still finishes at that rate.
        for (int i = 0; i < 60; i++) {
            GameRenderer.setElapsedTime(GameRenderer.getElapsedTime());
            Thread.sleep(1);
            host.frame();
        }
        host.tap(400, 240);
        host.waitMs(400);
        assertEquals(2, GameRenderer.currentScene);
    }

    @Test
    public void achievementTiersAreClaimedOnceReportedAndKeptInSlot3() {
        startAtMenu();
        GameState.monstersKilled = 2999;
        // claimRewards returns 0 below the 3000 threshold and again for a tier already claimed,
        // and it returns a nonzero value once per newly reached tier.
        assertEquals(0, RewardPanel.claimRewards(0, 2999));
        assertEquals(1, RewardPanel.claimRewards(0, 3000));
        assertEquals(0, RewardPanel.claimRewards(0, 3000));
        assertEquals(2, RewardPanel.claimRewards(0, 25000));
        // the counts are saved in slot 3 and loaded, with their tiers, at the main menu
        GameState.monstersKilled = 25000;
        // saveCasts writes the counts to slot 3. After the restart and 3600 ms at the menu, both
        // the count and its claimed tiers are back, so 25000 gives 0 and 100000 gives 3.
        RewardPanel.saveCasts();
        host.close();
        GameState.monstersKilled = 0;
        host = new GameHost();
        host.waitMs(3600);
        assertEquals(25000, GameState.monstersKilled);
        assertEquals(0, RewardPanel.claimRewards(0, 25000));
        assertEquals(3, RewardPanel.claimRewards(0, 100000));
    }

    @Test
    public void theAchievementsScreenOpensFromTheMainMenuScrollsAndGoesBack() throws Exception {
        SaveData.initPreferences(RuntimeEnvironment.getApplication());
        // 150 fire casts in slot 3 lies between the first tier, 100, and the next one.
        SaveData.writeIntToSlot("fireCast", 150, 3);
        startAtMenu();
        host.tap(110, 305);
        host.waitMs(400);
        assertEquals(4, GameRenderer.currentScene);
        // fire casts reached the first tier (100) of four
        assertEquals(1, (int) field("counterValue"));
        // The finger moves up the screen, from y 400 to 200, through three points.
        host.drag(400, 400, 400, 300, 400, 200);
        host.waitMs(500);
        assertTrue((float) field("scrollOffset") > 0);
        host.back();
        host.waitMs(400);
        assertEquals(0, GameRenderer.currentScene);
    }

    private static Object field(String name) throws Exception {
        // get(null) reads a static field, so this works only while counterValue and scrollOffset
        // stay static fields of RewardPanel under these names; otherwise it throws.
        java.lang.reflect.Field field = RewardPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void theRatePromptAtItsStageRewardsOnceWhenThePlayerComesBackFromTheStore() {
        clearStage(5);
        host.waitMs(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        int stones = GameState.magicStones;
        dialog.findViewById(ViewIds.yes_btn).performClick();
        assertFalse(dialog.isShowing());
        host.frame();
        // The first recorded device event carries the market URI for the game, and no stones are
        // added yet at this point.
        assertTrue(host.device.events.get(0).contains("market://details?id=com.caldaza.hunter"));
        assertEquals(stones, GameState.magicStones);
        // the player comes back from the market
        host.back();
        assertEquals(stones + 5, GameState.magicStones);
        assertEquals(stones + 5, SaveData.readInt("magicStone"));
        assertEquals("You got 5 free magic stones!", ShadowToast.getTextOfLatestToast());

        // rated: the next stage asks no more
        ShadowDialog.reset();
        rewardStage(6, false, 100, 0);
        host.waitMs(200);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noClosesTheRatePrompt() {
        startAtMenu();
        rewardStage(5, false, 100, 0);
        host.waitMs(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ViewIds.no_btn).performClick();
        assertFalse(dialog.isShowing());
        // No started activity is recorded, and the rate flag in slot 3 stays 0.
        assertNull(shadowOf(host.activity).getNextStartedActivityForResult());
        assertEquals(0, SaveData.readInt("hunter_rate_flag", 3));
    }
}
