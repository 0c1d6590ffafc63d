package host;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.hud.HudPanel;
import com.mg.publish.PublishManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The start command's host: runs the game in Robolectric on an 800x480 landscape screen and plays
 * it from standard input, one command a line: "tap X Y", "drag X1 Y1 X2 Y2 ...", "wait MS",
 * "back" (screen pixels, origin top-left), and for an open dialog or screen "press TEXT"
 * (clicks the view showing TEXT) and "type N TEXT" (fills its N-th text box); "points N" gives the
 * device N points on the channel's offer wall, as a completed offer would. After each line it
 * prints the screen and its figures, an open dialog or the screen (activity) on top of the game
 * with its texts and the views that take clicks, and the links opened.
 * The system property play.qualifiers replaces the screen's resource qualifiers (e.g. to pick a
 * publish channel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayRunner {
    private static final String[] SCENES = {"main menu", "battle", "research", "stage rewards", "achievements",
        "loading", "shop", "save slots"};

    @Test
    public void play() throws IOException {
        String qualifiers = System.getProperty("play.qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        SocialServer.start();
        CrossServer.start();
        GameHost host = new GameHost();
        if (!host.running()) {
            System.out.println("the game closed: it runs on a landscape screen only");
            return;
        }
        host.frame();
        report(host, "start on channel " + PublishManager.channel + " (" + PublishManager.getInstance().getChannel() + ")");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                case "tap":
                    host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    break;
                case "drag":
                    float[] points = new float[words.length - 1];
                    for (int i = 0; i < points.length; i++) {
                        points[i] = Float.parseFloat(words[i + 1]);
                    }
                    if (points.length < 4 || points.length % 2 != 0) {
                        throw new IllegalArgumentException("a drag takes two or more points");
                    }
                    host.drag(points);
                    break;
                case "wait":
                    host.waitMs(Long.parseLong(words[1]));
                    break;
                case "back":
                    host.back();
                    break;
                case "press":
                    Views.withText(front(host), line.trim().substring(6).trim()).performClick();
                    host.waitMs(500);
                    break;
                case "type":
                    Views.box(front(host), Integer.parseInt(words[1])).setText(words.length > 2 ? line.trim().split("\\s+", 3)[2] : "");
                    host.waitMs(500);
                    break;
                case "points":
                    // an offer completed on the channel's offer wall: Tapjoy's (0, 1), else Waps'
                    if (PublishManager.channel <= 1) {
                        com.tapjoy.g.completeOffer(host.activity, Integer.parseInt(words[1]));
                    } else {
                        com.waps.AppConnect.completeOffer(host.activity, Integer.parseInt(words[1]));
                    }
                    break;
                case "":
                    continue;
                default:
                    throw new IllegalArgumentException("unknown command " + words[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e.getMessage());
                continue;
            }
            if (host.activity.isFinishing()) {
                System.out.println("> " + line + " | the game has ended");
                return;
            }
            report(host, line);
        }
    }

    private static String lastToast;
    private static int linksShown;

    /** The views the player sees on top: an open dialog, else a screen the game opened. */
    private static View front(GameHost host) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return host.top() != host.activity ? host.top().getWindow().getDecorView() : null;
    }

    /** Adds the shown views that take clicks, each with its centre on the screen. */
    private static StringBuilder clicks(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view.isClickable()) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            out.append(out.length() > 0 ? ", " : "").append(view.getClass().getSimpleName()).append(" at ")
                .append(at[0] + view.getWidth() / 2).append(' ').append(at[1] + view.getHeight() / 2);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clicks(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static void report(GameHost host, String line) {
        int scene = GameRenderer.currentScene;
        StringBuilder out = new StringBuilder("> ").append(line).append(" | scene ").append(scene)
            .append(' ').append(SCENES[scene]).append(" | gold ").append(GameState.score)
            .append(" stones ").append(GameState.level).append(" stage ").append(GameState.stage)
            .append(" slot ").append(GameState.mode).append(GameState.hardMode ? " hard" : "")
            .append(" | music ").append(GameState.vibrationOn ? "on" : "off")
            .append(" sound ").append(GameState.musicOn ? "on" : "off");
        if (scene == 7) {
            for (int i = 0; i < 3; i++) {
                int stage = SaveData.readInt("stage", i);
                out.append(i == 0 ? " | slots:" : ",").append(' ').append(i + 1).append(": ")
                    .append(stage > 0 ? "stage " + stage + (SaveData.readInt("hardMode", i) == 1 ? " hard" : " normal") : "empty");
            }
        } else if (scene == 2) {
            out.append(" | bow ").append(GameState.tier).append(" magic ").append(GameState.scoreBoard[0])
                .append(' ').append(GameState.scoreBoard[1]).append(' ').append(GameState.scoreBoard[2]).append(" | upgrades");
            for (String key : SaveData.upgradeKeys) {
                out.append(' ').append(SaveData.readInt(key));
            }
        } else if (scene == 1) {
            out.append(" | wall ").append(HudPanel.getDisplayedTotal()).append('/').append(HudPanel.getMaxTotal())
                .append(" mana ").append(HudPanel.getDisplayedCurrent()).append('/').append(HudPanel.getMaxCurrent())
                .append(" | time ").append(GameRenderer.getElapsedTime() / 1000).append(" s");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append(" | toast: ").append(toast);
            lastToast = toast;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        Activity screen = host.top();
        if (dialog != null && dialog.isShowing()) {
            out.append(" | dialog open: ").append(Views.texts(dialog.getWindow().getDecorView()));
        } else if (screen != host.activity) {
            View root = screen.getWindow().getDecorView();
            out.append(" | screen ").append(screen.getClass().getSimpleName()).append(": ").append(Views.texts(root))
                .append(" | clicks: ").append(clicks(root, new StringBuilder()));
        }
        for (; linksShown < host.links.size(); linksShown++) {
            out.append(" | opened link ").append(host.links.get(linksShown));
        }
        System.out.println(out);
    }
}
