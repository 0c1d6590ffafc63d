/*
 * Meets the same AbstractPublisher contract, but bills orders through Payment's market path with
 * the name and code given in setup. init creates the YjfAd and WapsAd objects, so it must come
 * before pay, exit and onResume. pay sets offersOpened, which is never reset and lets exit spare
 * the game on scene 6. For free coins it also sets wallOpen, which the next onResume uses up to
 * refresh the YjfAd score.
 */
package com.mg;

import android.app.Activity;
import android.view.View;

import com.caldaza.hunter.GameRenderer;
import com.mg.ad.WapsAd;
import com.mg.ad.YjfAd;
import com.mg.publish.AbstractPublisher;

/**
 * The publisher of channel 3, the Gfan market: pays through the market's billing.
 */
public final class GfanPublisher extends AbstractPublisher {
    private Activity activity;
    private YjfAd yjfAd;
    /**
     * Free coins opened the quametra wall, or free diamonds the Waps wall: its screens (the wall, the
     * spend screen) may cover the shop.
     */
    private boolean offersOpened;
    /** The wall is open: the game's next resume asks the points earned there. */
    private boolean wallOpen;
    private WapsAd wapsAd;

    @Override
    public void setup() {
        // Orders go to the "gfan" billing service and are reported to the listener with code 2.
        callback = new Payment("gfan", 2);
    }

    public void init(Activity activity) {
        this.activity = activity;
        yjfAd = new YjfAd(activity);
        wapsAd = new WapsAd(activity);
    }

    /** 0 free coins, 1 free diamonds, 3 ends the game. */
    public void pay(int index) {
        switch (index) {
        case 0:
            // Only the coin wall sets wallOpen, so only it leads to a score refresh on resume.
            offersOpened = wallOpen = true;
            yjfAd.openOffers();
            break;
        case 1:
            offersOpened = true;
            wapsAd.showOffers();
            break;
        case 3:
            exit();
            break;
        default:
            break;
        }
    }

    public void exit() {
        // PublishManager.onStop calls this too when a screen covers the shop after a free-coins
        // call: under the quametra screens the game keeps running, to credit the points spent
        if (!offersOpened || GameRenderer.currentScene != 6) {
            activity.finish();
        }
    }

    public View createView(Activity activity) {
        // This channel has no banner view.
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    public String getChannel() {
        return "gfan";
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Cleared before refreshing, so one opening of the wall gives one refresh; a finishing
        // activity leaves the flag set.
        if (wallOpen && !activity.isFinishing()) {
            wallOpen = false;
            yjfAd.refreshScore();
        }
        // back in the game (from the Waps wall, say) the points earned become diamonds; when the
        // game ends (PublishManager.release) the Waps session ends
        if (wapsAd != null && activity.isFinishing()) {
            WapsAd.release(activity);
        } else if (wapsAd != null) {
            // Runs on every resume, not only after the wall was opened.
            wapsAd.queryPoints();
        }
    }

    /** The main menu's promo button. */
    public void showPromotion(Activity activity) {
    }
}
