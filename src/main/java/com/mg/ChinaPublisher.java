package com.mg;

import android.app.Activity;
import android.view.View;

import com.mg.pay.order.PayResult;
import com.mg.publish.AbstractPublisher;
import com.mg.publish.PublishCallback;

/**
 * The publisher of channel 2, Chinese markets.
 */
public final class ChinaPublisher extends AbstractPublisher {
    private Activity activity;

    @Override
    public void setup() {
        callback = new PublishCallback() {
            public void onResult(PayResult result) {
            }

            public void onReady() {
            }
        };
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** 3 ends the game. */
    public void pay(int index) {
        if (index == 3) {
            exit();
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
        return "china";
    }

    public void onPause(Activity activity) {
    }
}
