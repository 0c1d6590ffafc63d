/*
 * Closes a window-level layout on click by removing it from the WindowManager it was added to;
 * removeViewImmediate detaches it before onClick returns.
 */
package com.wiyun.offer;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

final class RemoveViewClickListener implements View.OnClickListener {

    private final WindowManager windowManager;
    private final LinearLayout layout;

    @Override
    public final void onClick(View view) {
        windowManager.removeViewImmediate(layout);
    }

    RemoveViewClickListener(WindowManager windowManager, LinearLayout layout) {
        this.windowManager = windowManager;
        this.layout = layout;
    }
}
