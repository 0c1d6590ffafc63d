/*
 * Covers OfferBanner and BannerAdView2. The first test runs the whole game through GameHost: the
 * banner in the battle's pause menu loads offers from WiyunServer, swaps in another offer with an
 * animation, and opens a popup whose earn button starts a download. The other tests work on bare
 * activities. They measure and draw the views with native graphics, send offers through
 * Offer.toJsonArray and back through Codec.parseOffers, follow the refresh timer's thread as the
 * banner joins and leaves the window, lay out PaddedFrameLayout, and check the icon cache's
 * pruning.
 */
package com.wiyun.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.caldaza.hunter.GameRenderer;
import com.mg.publish.PublishManager;
import com.wiyun.offer.model.Offer;

import host.GameHost;
import host.WiyunServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460-zh-rCN-w800dp-h480dp-land-mdpi")
public class OfferBannerTest {
    private GameHost host;

    @After
    public void close() {
        // Only the first test starts a game. The others leave host null, so there is nothing to
        // close for them.
        if (host != null) {
            host.close();
        }
    }

    @Test
    public void bannerShowsAnOfferChangesItAndOpensItsPopup() throws Exception {
        WiyunServer.start();
        host = new GameHost();
        Play.openShop(host);
        Play.freeCoins(host);
        // the settings (with the coin name) come before the banner's offers
        assertTrue(host.waitUntil(OfferManager::isSettingsReady, 5000));
        // Leaves the offer list for the shop.
        host.back();
        // back to the save slots, into the battle and its pause menu, which shows the banner
        host.back();
        host.waitUntil(() -> GameRenderer.currentScene == 7, 3000);
        host.tap(160, 250);
        host.waitUntil(() -> GameRenderer.currentScene == 1, 3000);
        host.tap(60, 120);
        // The cast throws if the publish manager's view is not the offer banner.
        OfferBanner banner = (OfferBanner) PublishManager.getInstance().getView();
        // Both are needed: adContainer alone can be set while a load is still in progress.
        assertTrue(host.waitUntil(() -> banner.adContainer != null && !banner.loading, 5000));
        assertEquals(View.VISIBLE, banner.getVisibility());
        BannerAdView2 shown = banner.adContainer;
        assertNotNull(shown.getOffer().iconBitmap);
        // The points text is built from the coin name in the settings waited for above. A bonus of
        // 50 gives "赚取50金币".
        assertEquals(String.format("赚取%d金币", shown.getOffer().getBonus()), shown.getOffer().pointsText);
        shown.draw(new Canvas(Bitmap.createBitmap(800, 50, Bitmap.Config.ARGB_8888)));
        // Drawing logged nothing under the SDK's OfferSdk tag.
        assertTrue(ShadowLog.getLogsForTag("OfferSdk").isEmpty());

        // the refresh timer's load puts another offer in with a transition
        banner.loadOffers();
        // A new container alone is not enough: the banner must be back to a single child, which
        // means the outgoing view has been removed once the transition ended.
        assertTrue(host.waitUntil(() -> banner.adContainer != shown && banner.getChildCount() == 1, 5000));
        assertNotEquals(shown.getOffer().getUuid(), banner.adContainer.getOffer().getUuid());
        // a flip turns the banner; a slide or a fade moves the new offer in
        assertTrue(banner.getAnimation() instanceof Rotate3dAnimation || banner.adContainer.getAnimation() != null);

        BannerAdView2 next = banner.adContainer;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, which opens the popup.
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull(next.popupView);
        // The earn button is taken as the first child of the popup's first child, so this depends
        // on the popup's view order.
        View earn = ((ViewGroup) next.popupView.getChildAt(0)).getChildAt(0);
        earn.performClick();
        assertEquals("正在下载" + next.getOffer().getName(), ShadowToast.getTextOfLatestToast());
        // Choosing earn also closes the popup.
        assertFalse(next.popupShown);
    }

    @Test
    @Config(qualifiers = "ldpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerViewsMeasureWithALargeOfferOnALowDensityScreenAndWithNoOffer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Offer large = new Offer();
        // Rank 2 is what makes this the large offer the test's name refers to.
        large.rank = 2;
        BannerAdView2 view = new BannerAdView2(activity, large);
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY);
        // measured on a thread of its own, so a text size that never fits cannot stall the run
        Thread measure = new Thread(() -> view.measure(width, height));
        measure.setDaemon(true);
        measure.start();
        // Waits at most 10 s. A thread still alive after that means measuring never settled on a
        // text size.
        measure.join(10000);
        assertFalse(measure.isAlive());
        // With an offer, the view sets its own height, 37 here, instead of the exact 50 it was
        // given. With no offer, it keeps the 50.
        assertEquals(37, view.getMeasuredHeight());
        BannerAdView2 none = new BannerAdView2(activity, null);
        none.measure(width, height);
        assertEquals(50, none.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDescriptionOfTwoParagraphsFadesToTheNextLine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Offer o = new Offer();
        o.setName("Garden Days");
        o.setDescription("Grow flowers.\nDownload it to earn coins.");
        BannerAdView2 view = new BannerAdView2(activity, o);
        view.layout(0, 0, 800, 50);
        // Drawn in the pressed state so that look is drawn as well.
        view.setPressed(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 50, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // a line shows for 5 s, then the next one fades in
        Thread.sleep(5100);
        view.draw(canvas);
        assertTrue(ShadowLog.getLogsForTag("OfferSdk").isEmpty());
    }

    @Test
    public void offersWrittenForTheBannerReadBackAsTheyWere() throws Exception {
        // as the offer list makes it, with no extras
        Offer o = new Offer();
        o.setUuid("o-garden");
        // The quotes and the line break must survive escaping into JSON and back.
        o.setName("Garden \"Days\"");
        o.setDescription("Grow flowers.\nDownload it to earn coins.");
        o.setUrl("/offer/download/garden.apk");
        o.setPackageName("org.example.garden");
        // toJsonArray writes a one-element list, and parseOffers must read the same fields back
        // from it.
        Offer back = Codec.parseOffers(Offer.toJsonArray(Collections.singletonList(o))).get(0);
        assertEquals("Garden \"Days\"", back.getName());
        assertEquals("Grow flowers.\nDownload it to earn coins.", back.getDescription());
    }

    @Test
    public void theRefreshTimerStopsOffTheWindowAndStartsAgainOnIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        OfferBanner banner = new OfferBanner(activity);
        // java.util.Timer names its threads "Timer-" plus a serial number. Taking the live ones
        // before and after shows exactly which thread setRefreshInterval started.
        Set<Thread> before = timers();
        banner.setRefreshInterval(60);
        Set<Thread> started = timers();
        started.removeAll(before);
        assertEquals(1, started.size());
        Thread timer = started.iterator().next();
        content.addView(banner);
        content.removeView(banner);
        // Leaving the window must end the timer's thread within 5 s.
        timer.join(5000);
        assertFalse(timer.isAlive());
        // The old thread is dead, so exactly one new timer here shows that attaching starts it
        // again.
        content.addView(banner);
        Set<Thread> again = timers();
        again.removeAll(before);
        assertEquals(1, again.size());
    }

    /**
     * Any other live thread named with the "Timer-" prefix is counted too, so callers compare
     * against a set taken earlier.
     */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                timers.add(t);
            }
        }
        return timers;
    }

    @Test
    public void thePopupsFrameLiesWithinItWhereverItIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaddedFrameLayout popup = new PaddedFrameLayout(activity);
        View frame = new View(activity);
        frame.setId(0x1000);
        popup.addView(frame);
        popup.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // The box laid out is 314 by 68 (414 − 100, 108 − 40), larger than the 300 by 60 it was
        // measured at.
        popup.layout(100, 40, 414, 108);
        assertEquals(0, frame.getLeft());
        assertEquals(0, frame.getTop());
        // The frame takes the laid-out width of 314, not the measured 300, and starts at the
        // popup's own origin.
        assertEquals(314, frame.getWidth());
    }

    @Test
    public void iconsOlderThanADayAreDroppedFromTheCache() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), ".offersdk/offercache");
        cache.mkdirs();
        File old = new File(cache, "old");
        File fresh = new File(cache, "fresh");
        old.createNewFile();
        fresh.createNewFile();
        // Files 25 h and 23 h old sit on either side of the one-day limit.
        old.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        fresh.setLastModified(System.currentTimeMillis() - 23 * 3600 * 1000L);
        // Creating the banner is enough to prune the cache.
        new OfferBanner(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
