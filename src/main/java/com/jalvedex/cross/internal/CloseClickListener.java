/*
 * Click listener that asks the given FullADActivity to close whenever the view it is attached to
 * is clicked.
 */
package com.jalvedex.cross.internal;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final FullADActivity activity;

    CloseClickListener(FullADActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.close();
    }
}
