package com.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.ViewIds;
import com.jalvedex.account.AccountInfo;
import com.jalvedex.account.RegistrationDialog;
import com.jalvedex.base.EntryActivity;
import com.mg.publish.PublishManager;

import host.GameHost;
import host.SocialServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** Opens what the button of the rank dialog starts and returns the text it shows. */
    private static String open(Dialog center, int button) {
        center.findViewById(button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EntryActivity page = Robolectric.buildActivity(EntryActivity.class, started).setup().get();
        TextView text = (TextView) page.getTabHost().getCurrentView();
        await(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void clearedStageIsRankedAndItsAchievementReported() {
        host = new GameHost();
        host.waitMs(3600);
        await(() -> AccountInfo.getInstance().isConnected());
        GameState.stage = 30;
        GameRenderer.changeScene(3, 0);
        GameRenderer.applySceneChange();
        await(() -> AccountInfo.getInstance().getScore("Stage ranking") == 31);
        // the guest is asked to register
        assertTrue(RegistrationDialog.dialogShowing);
        ShadowDialog.getLatestDialog().dismiss();

        PublishManager.getInstance().showView();
        String board = open(ShadowDialog.getLatestDialog(), ViewIds.rank_stage);
        assertTrue(board, board.startsWith("Stage ranking") && board.contains("Guest2 31"));
        PublishManager.getInstance().showView();
        String achievements = open(ShadowDialog.getLatestDialog(), ViewIds.sns_game_achievement);
        assertEquals("Guest2\n\nAchievements: [16]", achievements);
    }
}
