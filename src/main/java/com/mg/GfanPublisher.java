package com.mg;

import android.app.Activity;
import android.view.View;

import com.mg.ad.WapsAd;
import com.mg.publish.AbstractPublisher;

/**
 * The publisher of channel 3, the Gfan market: pays through the market's billing.
 */
public final class GfanPublisher extends AbstractPublisher {
    private Activity activity;
    private WapsAd wapsAd;

    @Override
    public void setup() {
        callback = new Payment("gfan", 2);
    }

    public void init(Activity activity) {
        this.activity = activity;
        wapsAd = new WapsAd(activity);
    }

    /** 0 free coins, 1 free diamonds, 3 ends the game. */
    public void pay(int index) {
        switch (index) {
        case 1:
            wapsAd.queryPoints();
            wapsAd.showOffers2();
            break;
        case 3:
            exit();
            break;
        default:
            break;
        }
    }

    public void exit() {
        activity.finish();
    }

    public View createView(Activity activity) {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    public String getChannel() {
        return "gfan";
    }

    /** The main menu's promo button. */
    public void onPause(Activity activity) {
    }

    /** PublishManager.release calls this when the game ends: the Waps session ends with it. */
    @Override
    public void onResume(Activity activity) {
        if (wapsAd != null) {
            WapsAd.release(activity);
        }
        super.onResume(activity);
    }
}
