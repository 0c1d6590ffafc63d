/*
 * Fills in AbstractPublisher's hooks for its channel. setup installs a pay-dialog Payment. init
 * must run before pay, exit or onResume, because they use the activity and the ad objects it
 * creates. pay routes shop indexes to the two offer walls or to exit. Once pay sets wallOpened it
 * stays set, and from then on exit leaves the game running whenever GameRenderer.currentScene is
 * 6. onResume turns a return to the game into point queries, or ends the WapsAd session when the
 * activity is finishing.
 */
package com.mg;

import android.app.Activity;
import android.view.View;

import com.caldaza.hunter.GameRenderer;
import com.mg.ad.WapsAd;
import com.mg.ad.WiyunAd;
import com.mg.ad.WiyunBanner;
import com.mg.publish.AbstractPublisher;

/**
 * The publisher of channel 2, Chinese markets: pays through the pay dialog.
 */
public class ChinaPublisher extends AbstractPublisher {
    private Activity activity;
    private WiyunAd wiyunAd;
    private WiyunBanner banner;
    private WapsAd wapsAd;
    /** Free coins or diamonds opened the Wiyun offer list or the Waps wall, which may cover the shop. */
    private boolean wallOpened;

    @Override
    public void setup() {
        // A Payment with no market sends every order through the pay dialog.
        callback = new Payment();
    }

    public void init(Activity activity) {
        this.activity = activity;
        wiyunAd = new WiyunAd(activity);
        // createView may run before init; the banner it made then starts loading offers here, once
        // the activity is known.
        if (banner != null) {
            banner.banner.loadOffers();
        }
        wapsAd = new WapsAd(activity);
    }

    /** 0 free coins, 1 free diamonds, 3 ends the game. */
    public void pay(int index) {
        switch (index) {
        case 0:
            // the coins earned since the list was last open come in first
            wiyunAd.flushPoints();
            wallOpened = true;
            wiyunAd.showOffers(activity);
            break;
        case 1:
            wallOpened = true;
            wapsAd.showOffers();
            break;
        case 3:
            exit();
            break;
        // Index 2 and any other index do nothing on this channel.
        default:
            break;
        }
    }

    public void exit() {
        // PublishManager.onStop calls this too when a screen covers the shop after a pay call:
        // under the offer list or the Waps wall the game keeps running, to credit what is earned there
        if (!wallOpened || GameRenderer.currentScene != 6) {
            activity.finish();
        }
    }

    /** The Wiyun offer banner, which AdBanner shows and hides. */
    public View createView(Activity activity) {
        banner = new WiyunBanner(activity);
        // Also stored in the inherited view field.
        view = banner;
        return banner.getView();
    }

    public boolean isEnabled() {
        return false;
    }

    public String getChannel() {
        return "china";
    }

    /** The main menu's promo button. */
    public void showPromotion(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // back in the game (from the Waps wall, say) the points earned become diamonds and the
        // offer list's coins come in; when the game ends (PublishManager.release) the Waps
        // session ends
        if (wapsAd != null && activity.isFinishing()) {
            // A finishing activity only releases the session; no points are queried.
            WapsAd.release(activity);
        } else if (wapsAd != null) {
            wapsAd.queryPoints();
            // init sets wiyunAd together with wapsAd, so it is not null here.
            wiyunAd.flushPoints();
        }
    }
}
