package host;

import android.view.View;

import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SaveData;
import com.caldaza.hunter.battle.HelpOverlay;
import com.caldaza.hunter.enemy.Monster;
import com.caldaza.hunter.enemy.TouchWidget;
import com.caldaza.hunter.hud.EventQueue;
import com.caldaza.hunter.hud.HudPanel;
import com.mg.publish.PublishManager;
import com.wiyun.offer.OfferBanner;
import com.wiyun.offer.model.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command's host: runs the game in Robolectric on an 800x480 landscape screen and plays
 * it from standard input, one command a line: "tap X Y", "drag X1 Y1 X2 Y2 ...", "wait MS",
 * "back" (screen pixels, origin top-left), and for an open dialog or another screen "press TEXT"
 * (clicks the view showing TEXT) and "type [N] TEXT" (fills its N-th text box, the first by
 * default), and "points N" (the device gets N points on the channel's offer wall, as a completed
 * offer would). Taps and back go to the screen on top. After each line it prints the screen and its
 * figures.
 * The system property play.qualifiers replaces the screen's resource qualifiers (e.g. to pick a
 * publish channel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayRunner {
    private static final String[] SCENES = {"main menu", "battle", "research", "stage rewards", "achievements",
        "loading", "shop", "save slots"};
    /** The monsters by type (EnemyDefs' sprites) and their states (Monster's). */
    private static final String[] KINDS = {"bat", "ghost", "orc", "golem", "skeleton", "wisp", "cyclops"};
    private static final String[] STATES = {"dying", "", " at the wall", "dead", "not in yet"};

    @Test
    public void play() throws Exception {
        String qualifiers = System.getProperty("play.qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        SocialServer.start();
        QuametraServer.start();
        WiyunServer.start();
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
                    Views.withText(host.front(), line.trim().substring(6).trim()).performClick();
                    host.waitMs(500);
                    break;
                case "type":
                    String[] typed = line.trim().split("\\s+", 3);
                    boolean numbered = typed.length == 3 && typed[1].matches("\\d+");
                    host.type(numbered ? Integer.parseInt(typed[1]) : 1, numbered ? typed[2] : line.trim().substring(4).trim());
                    host.waitMs(500);
                    break;
                case "offer":
                    if (WiyunPage.on(host) == null) {
                        throw new IllegalArgumentException("no offer list is open");
                    }
                    WiyunPage.on(host).tap(Integer.parseInt(words[1]) - 1);
                    host.frame();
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
            reportAbove(host);
        }
    }

    private static String lastToast;

    /** The Wiyun banner while it shows an offer; the offer list's offers while it is on top. */
    private static void reportAbove(GameHost host) throws Exception {
        View view = PublishManager.getInstance().getView();
        if (view instanceof OfferBanner && view.getVisibility() == View.VISIBLE && ((OfferBanner) view).offer != null) {
            Offer offer = ((OfferBanner) view).offer;
            System.out.println("  banner: " + offer.getName() + " (" + offer.pointsText + ") " + offer.getDescription());
        }
        WiyunPage page = WiyunPage.on(host);
        if (page != null) {
            host.waitUntil(() -> page.offers.length() > 0, 3000);
            StringBuilder out = new StringBuilder("  over the game: the offer list");
            for (int i = 0; i < page.offers.length(); i++) {
                out.append(i == 0 ? ": " : ", ").append(i + 1).append(' ').append(page.offers.getJSONObject(i).getString("name"))
                    .append(" +").append(page.offers.getJSONObject(i).getInt("bonus"));
            }
            System.out.println(out);
        }
    }

    /**
     * Each monster in play: its kind, its centre on the screen (where a drag's arrow or a tap's
     * aim hits it), and its health, or its state when it is not walking or at the wall.
     */
    private static void monsters(StringBuilder out) {
        String separator = " | monsters: ";
        synchronized (EventQueue.getActiveMonsters()) {
            for (Object each : EventQueue.getActiveMonsters()) {
                Monster monster = (Monster) each;
                int state = monster.getState();
                out.append(separator).append(KINDS[monster.getType()]).append(" @").append(Math.round(monster.getCenterX()))
                    .append(',').append(Math.round(TouchWidget.height - monster.getCenterY())).append(' ')
                    .append(state == 1 || state == 2 ? ReflectionHelpers.getField(monster, "health") + " hp" : "").append(STATES[state]);
                separator = ", ";
            }
        }
    }

    private static void report(GameHost host, String line) {
        int scene = GameRenderer.currentScene;
        StringBuilder out = new StringBuilder("> ").append(line).append(" | scene ").append(scene)
            .append(' ').append(SCENES[scene]).append(" | gold ").append(GameState.gold)
            .append(" stones ").append(GameState.magicStones).append(" stage ").append(GameState.stage)
            .append(" slot ").append(GameState.slot).append(GameState.hardMode ? " hard" : "")
            .append(" | music ").append(GameState.musicOn ? "on" : "off")
            .append(" sound ").append(GameState.soundOn ? "on" : "off");
        if (scene == 7) {
            for (int i = 0; i < 3; i++) {
                int stage = SaveData.readInt("stage", i);
                out.append(i == 0 ? " | slots:" : ",").append(' ').append(i + 1).append(": ")
                    .append(stage > 0 ? "stage " + stage + (SaveData.readInt("hardMode", i) == 1 ? " hard" : " normal") : "empty");
            }
        } else if (scene == 2) {
            out.append(" | bow ").append(GameState.equippedBow).append(" magic ").append(GameState.equippedMagic[0])
                .append(' ').append(GameState.equippedMagic[1]).append(' ').append(GameState.equippedMagic[2]).append(" | upgrades");
            for (String key : SaveData.upgradeKeys) {
                out.append(' ').append(SaveData.readInt(key));
            }
        } else if (scene == 1) {
            out.append(" | wall ").append(HudPanel.getDisplayedWall()).append('/').append(HudPanel.getMaxWall())
                .append(" mana ").append(HudPanel.getDisplayedMana()).append('/').append(HudPanel.getMaxMana())
                .append(" | time ").append(GameRenderer.getElapsedTime() / 1000).append(" s");
            monsters(out);
        }
        if (HelpOverlay.isActive()) {
            out.append(" | help page ").append((int) ReflectionHelpers.getStaticField(HelpOverlay.class, "helpType"));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append(" | toast: ").append(toast);
            lastToast = toast;
        }
        for (String event : host.device.events) {
            out.append(" | ").append(event);
        }
        host.device.events.clear();
        if (host.device.away()) {
            out.append(" | in another app's screen (back returns)");
        } else if (host.dialog() != null) {
            out.append(" | dialog open: ").append(Views.texts(host.front()));
        } else if (host.top() != host.activity) {
            out.append("\n  ").append(host.top().getClass().getSimpleName()).append(": ").append(Views.texts(host.front(), true));
        }
        System.out.println(out);
    }
}
