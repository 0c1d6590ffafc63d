/*
 * Frame layout that grows its measured size by a fixed 14 pixels of width and 8 of height. It then
 * stretches one child with id 0x1000 over the whole enlarged area, while the other children keep
 * the normal frame layout.
 */
package com.wiyun.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

class PaddedFrameLayout extends FrameLayout {
    public PaddedFrameLayout(Context context) {
        super(context);
    }

    public PaddedFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PaddedFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            // Only the first matching child is stretched; for example, content measured at 100×50
            // becomes 114×58, and that child is laid out at 0,0,114,58.
            if (v.getId() == 0x1000) {
                v.layout(0, 0, right - left, bottom - top);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The extra size is added after the parent has measured with the original spec, so it is
        // not checked against the spec's limits.
        setMeasuredDimension(getMeasuredWidth() + 14, getMeasuredHeight() + 8);
    }
}
