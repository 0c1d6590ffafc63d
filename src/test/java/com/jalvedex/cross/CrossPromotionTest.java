/*
 * Runs the cross-promotion module in a landscape 800×480 GameHost, against a CrossServer started
 * before each test and stopped after it. startGame waits until the full-screen ad sits above the
 * game. The tests then tap through to the promotion panel, check the banner kinds and click
 * reporting, close the ad, and call CrossUtils and PbeDesEncryptor directly. loadPanels drives the
 * PanelManager from getInstance, whose bitmap slots and finished delegate outlast a test. Each
 * load therefore first waits for earlier loader threads to end, then empties the slots.
 */
package com.jalvedex.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.jalvedex.cross.banner.AdItemView;
import com.jalvedex.cross.banner.DownloadBannerView;
import com.jalvedex.cross.banner.ImageBannerView;
import com.jalvedex.cross.internal.FullADActivity;
import com.jalvedex.cross.internal.NewPanelActivity;
import com.jalvedex.cross.promotion.CrossPromotion;
import com.jalvedex.cross.utils.CrossUtils;
import com.jalvedex.cross.utils.PanelManager;
import com.jalvedex.cross.utils.PbeDesEncryptor;

import host.CrossServer;
import host.GameHost;
import host.Views;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CrossPromotionTest {
    private CrossServer server;
    private GameHost host;

    @Before
    public void startServer() throws Exception {
        server = CrossServer.start();
    }

    @After
    public void close() {
        // Either field may be null: host when a test never started the game, and server when a
        // test stopped it itself.
        if (host != null) {
            host.close();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the game on channel 0; the full-screen ad its publisher prepares comes on top. */
    private FullADActivity startGame() {
        host = new GameHost();
        // Returns only once the ad activity is on top, and fails if that takes more than 5 s.
        assertTrue(host.waitUntil(() -> host.top() instanceof FullADActivity, 5000));
        return (FullADActivity) host.top();
    }

    /**
     * Taps the centre of the view in screen coordinates; for example, a 100×40 view at (10, 20) is
     * tapped at (60, 40).
     */
    private void tapOn(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        host.tap(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    @Test
    public void promoButtonShowsFiveBannersAndABannerOpensItsLink() {
        startGame();
        // Back dismisses the ad, which must leave the game's activity on top.
        host.back();
        assertSame(host.activity, host.top());
        // Lets 3.6 s of game time pass before the tap at (700, 350) opens the panel.
        host.waitMs(3600);
        host.tap(700, 350);
        assertTrue(host.waitUntil(() -> host.top() instanceof NewPanelActivity, 5000));
        View panel = host.top().getWindow().getDecorView();
        // The panel must hold five banners: one image banner, one download banner and three ad
        // items.
        List<ImageBannerView> image = Views.all(panel, ImageBannerView.class);
        assertEquals(1, image.size());
        assertEquals(1, Views.all(panel, DownloadBannerView.class).size());
        assertEquals(3, Views.all(panel, AdItemView.class).size());

        List<String> clicks = new ArrayList<>();
        // The delegate receives each click's JSON; a click on the image banner must report type 20
        // and start its market link on the device.
        CrossPromotion.setClickDelegate(json -> clicks.add(json.toString()));
        tapOn(image.get(0));
        assertEquals(Arrays.asList("{\"type\":20}"), clicks);
        assertTrue(host.device.events.toString().contains("started market://details?id=com.example.castle"));
    }

    @Test
    public void fullScreenAdShowsOnceLoadedAndClosesFiringItsDelegateOnce() {
        FullADActivity ad = startGame();
        // The ad's root layout is expected to be visible once the game has brought the ad up.
        assertEquals(View.VISIBLE, FullADActivity.getRootLayout(ad).getVisibility());
        int[] closed = {0};
        FullADActivity.setCloseDelegate(() -> closed[0]++);
        // Child 1 of the root layout is the close icon.
        View closeIcon = FullADActivity.getRootLayout(ad).getChildAt(1);
        tapOn(closeIcon);
        assertSame(host.activity, host.top());
        assertEquals(1, closed[0]);
        // Clicking the same icon again after the ad has closed must not fire the delegate a second
        // time, so the count stays at 1.
        closeIcon.performClick();
        assertEquals(1, closed[0]);
    }

    private static String url(String image) {
        // Every image URL points at the local server's port, so stopping the server makes every
        // fetch of this kind fail.
        return "http://localhost:" + CrossServer.PORT + "/images/" + image;
    }

    /**
     * Loads the five panel images named, once the threads of an earlier load have ended (a thread
     * clears the delegate just after telling it, and caches its image last); tells what
     * PanelManager reports.
     */
    private static BlockingQueue<Boolean> loadPanels(String... names) throws Exception {
        // Polls up to 250 × 20 ms, about 5 s, while any thread whose class is named
        // PanelLoadThread is still alive.
        for (int i = 0; i < 250 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getSimpleName().equals("PanelLoadThread")); i++) {
            Thread.sleep(20);
        }
        BlockingQueue<Boolean> reports = new LinkedBlockingQueue<>();
        JSONObject[] panels = new JSONObject[names.length];
        for (int i = 0; i < names.length; i++) {
            panels[i] = new JSONObject().put("url", url(names[i]));
        }
        PanelManager manager = PanelManager.getInstance();
        // Empties the manager's bitmap slots, so this load starts with none of them filled.
        Arrays.fill(manager.getBitmaps(), null);
        // Each report is queued, which lets the tests count how many reports arrive.
        manager.setFinishedDelegate(reports::add);
        manager.loadPanels(panels);
        return reports;
    }

    @Test
    public void utilsKeepDefaultsSeeFullScreenAmongFlagsAndGiveNoPlainTextAsEncrypted() {
        // optString must return the given default when the key is absent.
        assertEquals("none", CrossUtils.optString(new JSONObject(), "title", "none"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FLAG_FULLSCREEN is set together with another flag, so full screen must still be found
        // when other flags are present.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        assertTrue(CrossUtils.isFullscreen(activity));
        // the cipher takes an 8-byte salt only
        assertNull(new PbeDesEncryptor("secret", new byte[3]).encrypt("player data"));
    }

    @Test
    public void oneFailedPanelEndsTheLoadingOnceWithFalse() throws Exception {
        BlockingQueue<Boolean> reports = loadPanels("panel0.png", "panel1.png", "missing.png", "panel3.png", "panel4.png");
        // One missing image must bring a single false within 5 s, and no second report may follow
        // in the next half second.
        assertEquals(false, reports.poll(5, TimeUnit.SECONDS));
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void loadedPanelsComeFromTheCacheWhenTheServerIsGone() throws Exception {
        String[] names = {"panel0.png", "panel1.png", "panel2.png", "panel3.png", "panel4.png"};
        // A first full load of the five images must report true.
        assertEquals(true, loadPanels(names).poll(5, TimeUnit.SECONDS));
        server.stop();
        server = null;
        // With the server stopped, loading the same names again must still report true, and
        // exactly once.
        BlockingQueue<Boolean> reports = loadPanels(names);
        assertEquals(true, reports.poll(5, TimeUnit.SECONDS));
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
    }
}
