package com.mg;

import android.app.Activity;
import android.view.View;

import com.mg.ad.WiyunAd;
import com.mg.ad.WiyunBanner;
import com.mg.publish.AbstractPublisher;

/**
 * The publisher of channel 2, Chinese markets: pays through the pay dialog.
 */
public final class ChinaPublisher extends AbstractPublisher {
    private Activity activity;
    private WiyunAd wiyunAd;
    private WiyunBanner banner;

    @Override
    public void setup() {
        callback = new Payment();
    }

    public void init(Activity activity) {
        this.activity = activity;
        wiyunAd = new WiyunAd(activity);
        if (banner != null) {
            banner.banner.loadOffers();
        }
    }

    /** 0 free coins, 1 free diamonds, 3 ends the game. */
    public void pay(int index) {
        switch (index) {
        case 0:
            // the coins earned since the list was last open come in first
            wiyunAd.flushPoints();
            wiyunAd.showOffers(activity);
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

    /** The Wiyun offer banner, which AdBanner shows and hides. */
    public View createView(Activity activity) {
        banner = new WiyunBanner(activity);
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
    public void onPause(Activity activity) {
    }
}
