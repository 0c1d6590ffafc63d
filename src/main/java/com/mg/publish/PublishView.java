package com.mg.publish;

import android.content.Context;
import android.view.View;

/**
 * PublishManager null-checks getView() before showing or hiding it.
 */
public interface PublishView {
    void initialize(Context context);

    void show();

    void setPosition(int position);

    void setSize(int width, int height);

    View getView();

    void onStart();

    void onStop();
    
    void onResume();
}
