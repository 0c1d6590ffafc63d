/*
 * Contract for a channel's on-screen component: setup, display, achievements, scores, its Android
 * view and lifecycle callbacks.
 */
package com.mg.publish;

import android.content.Context;
import android.view.View;

public interface PublishView {
    void initialize(Context context);

    void show();

    void unlockAchievement(int tier);

    void submitScore(int board, int score);

    View getView();

    void onStart();

    void onStop();
    
    void onResume();
}
