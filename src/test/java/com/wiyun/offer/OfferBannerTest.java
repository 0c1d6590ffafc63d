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

import host.GameHost;
import host.WiyunServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460-zh-rCN-w800dp-h480dp-land-mdpi")
public class OfferBannerTest {
    private GameHost host;

    @After
    public void close() {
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
        host.back();
        // back to the save slots, into the battle and its pause menu, which shows the banner
        host.back();
        host.waitUntil(() -> GameRenderer.currentScene == 7, 3000);
        host.tap(160, 250);
        host.waitUntil(() -> GameRenderer.currentScene == 1, 3000);
        host.tap(60, 120);
        OfferBanner banner = (OfferBanner) PublishManager.getInstance().getView();
        assertTrue(host.waitUntil(() -> banner.adContainer != null && !banner.loading, 5000));
        assertEquals(View.VISIBLE, banner.getVisibility());
        BannerAdView2 shown = banner.adContainer;
        assertNotNull(shown.getOffer().iconBitmap);
        assertEquals(String.format("赚取%d金币", shown.getOffer().getBonus()), shown.getOffer().thumbUrl);
        shown.draw(new Canvas(Bitmap.createBitmap(800, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(ShadowLog.getLogsForTag("OfferSdk").isEmpty());

        // the refresh timer's load puts another offer in with a transition
        banner.loadOffers();
        assertTrue(host.waitUntil(() -> banner.adContainer != shown && banner.getChildCount() == 1, 5000));
        assertNotEquals(shown.getOffer().getUuid(), banner.adContainer.getOffer().getUuid());
        // a flip turns the banner; a slide or a fade moves the new offer in
        assertTrue(banner.getAnimation() instanceof Rotate3dAnimation || banner.adContainer.getAnimation() != null);

        BannerAdView2 next = banner.adContainer;
        long now = SystemClock.uptimeMillis();
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        next.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull(next.popupView);
        View earn = ((ViewGroup) next.popupView.getChildAt(0)).getChildAt(0);
        earn.performClick();
        assertEquals("正在下载" + next.getOffer().getName(), ShadowToast.getTextOfLatestToast());
        assertFalse(next.popupShown);
    }

    @Test
    public void iconsOlderThanADayAreDroppedFromTheCache() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), ".offersdk/offercache");
        cache.mkdirs();
        File old = new File(cache, "old");
        File fresh = new File(cache, "fresh");
        old.createNewFile();
        fresh.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        fresh.setLastModified(System.currentTimeMillis() - 23 * 3600 * 1000L);
        new OfferBanner(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
