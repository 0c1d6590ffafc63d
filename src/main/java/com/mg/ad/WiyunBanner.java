package com.mg.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mg.publish.PublishView;
import com.wiyun.offer.OfferBanner;

/**
 * The Wiyun offer banner as a publisher's view, hidden until AdBanner shows it; it refreshes every
 * minute.
 */
public final class WiyunBanner implements PublishView {
    public final OfferBanner banner;

    public WiyunBanner(Activity activity) {
        banner = new OfferBanner(activity);
        banner.setRefreshInterval(60);
        banner.setVisibility(View.GONE);
    }

    public void initialize(Context context) {
    }

    public void show() {
    }

    public void unlockAchievement(int tier) {
    }

    public void submitScore(int board, int score) {
    }

    public View getView() {
        return banner;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }
}
