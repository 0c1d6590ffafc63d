/*
 * A TextView that reports focus at all times, so MARQUEE ellipsizing set on it scrolls without the
 * view holding real focus.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sdk.download.core.AdLogger;

public class marqueeText extends TextView {

	public marqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public marqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Always report focus so the marquee keeps scrolling
	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// This only logs, and super is not called, so TextView's own focus-change handling never
		// runs.
		AdLogger.debug("[AdSDK]", "onFocusChanged ");
	}

}
