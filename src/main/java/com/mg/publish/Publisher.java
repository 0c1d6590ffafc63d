/*
 * Contract each channel publisher fulfills: one-time init, payment by item index, exit, view
 * creation, promotion, channel name and lifecycle forwarding.
 */
package com.mg.publish;

import android.app.Activity;
import android.view.View;

public interface Publisher {
    void init(Activity activity);

    void pay(int index);

    void exit();

    View createView(Activity activity);
    boolean isEnabled();
    String getChannel();

    void onResume(Activity activity);
    public void showPromotion(Activity activity);

    void onStart();
    void onStop();

    PublishView getPublishView();
}
