/*
 * Base for publishers that sets up payment during construction and forwards lifecycle calls to an
 * optional PublishView.
 */
package com.mg.publish;

import android.app.Activity;

import com.mg.pay.order.PayManager;
import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.PurchaseCallback;

public abstract class AbstractPublisher implements Publisher {
    public PublishView view;
    public PublishCallback callback;

    public abstract void setup();

    public AbstractPublisher() {
        // setup must assign callback, which is used just below. It runs from the superclass
        // constructor, before any subclass field initializers.
        setup();
        PayManager.getInstance().setActivity(GameActivity.getInstance());
        PayManager.getInstance().setPurchaseCallback(new PurchaseCallback());

        // onReady fires before PayManager is given the callback.
        callback.onReady();

        PayManager.getInstance().setPublishCallback(callback);
    }

    public static void warmUp() {
    }

    public static void tearDown() {
    }

    @Override
    public final PublishView getPublishView() {
        return view;
    }

    @Override
    public final void onStart() {
        // view may be null; each forwarding method then does nothing.
        if (view != null) {
            view.onStart();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    public final void onStop() {
        if (view != null) {
            view.onStop();
        }
    }
}
