/*
 * Publisher for its channel. setup installs a pay-dialog Payment, and init builds the SocialView,
 * stored in the inherited view field, and a PapayaAd. pay hands free coins to TapjoyAd or ends the
 * game. Unlike the other publishers, exit always finishes the activity.
 */
package com.mg;

import android.app.Activity;
import android.view.View;

import com.mg.ad.PapayaAd;
import com.mg.ad.TapjoyAd;
import com.mg.publish.AbstractPublisher;

/**
 * The publisher of channels 0 and 1 (overseas): pays through the pay dialog.
 */
public final class GlobalPublisher extends AbstractPublisher {
    private Activity activity;
    private PapayaAd papayaAd;

    @Override
    public void setup() {
        callback = new Payment();
    }

    public void init(Activity activity) {
        this.activity = activity;
        // The view is initialized with the same activity that init received.
        view = new SocialView(activity);
        view.initialize(activity);
        papayaAd = new PapayaAd(activity);
    }

    /** 0 free coins, 1 free diamonds, 3 ends the game. */
    public void pay(int index) {
        switch (index) {
        case 0:
            // Connects and asks for the device's points; any become free coins.
            new TapjoyAd(activity);
            break;
        case 3:
            exit();
            break;
        // Index 1, free diamonds, does nothing on this channel.
        default:
            break;
        }
    }

    public void exit() {
        activity.finish();
    }

    public View createView(Activity activity) {
        // No extra view; the SocialView built in init is kept in the inherited view field.
        return null;
    }

    /** A payment the market cannot take goes to PayPal instead. */
    public boolean isEnabled() {
        return true;
    }

    public String getChannel() {
        return "global";
    }

    /** The main menu's promo button. */
    public void showPromotion(Activity activity) {
        // init has not run yet when the language is Chinese and nothing was paid.
        if (papayaAd != null) {
            papayaAd.showPanel();
        }
    }
}
