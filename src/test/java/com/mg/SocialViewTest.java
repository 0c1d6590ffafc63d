/*
 * Plays the game in a GameHost against SocialServer. A stage clear is forced through GameState and
 * GameRenderer, and then the leaderboard and achievement pages reached from PublishManager's rank
 * dialog are read back as text. await is public and static so other tests can share it; it idles
 * the main looper between polls, so callbacks waiting there run while the condition is checked.
 */
package com.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.ViewIds;
import com.jalvedex.account.AccountInfo;
import com.jalvedex.account.RegistrationDialog;
import com.jalvedex.base.EntryActivity;
import com.mg.publish.PublishManager;

import host.GameHost;
import host.SocialServer;
import host.Views;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The game's leaderboards and achievements on the social service's stand-in (global channel). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SocialViewTest {
    private GameHost host;

    @BeforeClass
    public static void startServer() {
        assertTrue(SocialServer.start());
    }

    @After
    public void close() {
        host.close();
    }

    public static void await(BooleanSupplier condition) {
        // Up to 200 rounds of 20 ms, about 4 s. The final assert turns a timeout into a failure,
        // and an interrupt becomes an AssertionError.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens what the button of the rank dialog starts and returns the texts its window shows. */
    private String open(Dialog center, int button) {
        center.findViewById(button).performClick();
        // Lets the host run a frame before checking that EntryActivity is on top.
        host.frame();
        assertTrue(host.top() instanceof EntryActivity);
        // The window first shows only "Hunter"; the page counts as loaded once its texts differ
        // from that.
        assertTrue(host.waitUntil(() -> !Views.texts(host.front()).equals("Hunter"), 4000));
        String page = Views.texts(host.front());
        // Back returns to the game, so the next showView opens from there.
        host.back();
        return page;
    }

    @Test
    public void clearedStageIsRankedAndItsAchievementReported() {
        host = new GameHost();
        host.waitMs(3600);
        await(() -> AccountInfo.getInstance().isConnected());
        // Sets stage 30 and applies a scene change; the "Stage ranking" score expected afterwards
        // is 31.
        GameState.stage = 30;
        GameRenderer.changeScene(3, 0);
        GameRenderer.applySceneChange();
        await(() -> AccountInfo.getInstance().getScore("Stage ranking") == 31);
        // the guest is asked to register
        assertTrue(RegistrationDialog.dialogShowing);
        host.back();

        PublishManager.getInstance().showView();
        String board = open(ShadowDialog.getLatestDialog(), ViewIds.rank_stage);
        // The board's texts serve as the assert message, so a failure shows the whole page; Guest2
        // is the guest account, listed with 31.
        assertTrue(board, board.startsWith("Stage ranking") && board.contains("Guest2 31"));
        PublishManager.getInstance().showView();
        String achievements = open(ShadowDialog.getLatestDialog(), ViewIds.sns_game_achievement);
        assertEquals("Guest2  Achievements: [16] | Hunter", achievements);
    }
}
