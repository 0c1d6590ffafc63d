/*
 * Builds a fixed 78dp-tall list row with the same background image as the ad rows. It shows a
 * single-line loading text followed by a spinning ProgressBar, both centred. The view has no state
 * or behaviour beyond what its constructor sets up.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quametra.advertSdk.AdUtils;

public class LoadingView extends FrameLayout {

	private LinearLayout contentLayout;
	private TextView loadingText;
	private ProgressBar progressBar;
	
	public LoadingView(Context context) {
		super(context);

		// AbsListView.LayoutParams are used because a ListView accepts only that type for the
		// views it holds, so this view can be placed in the list directly.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, AdUtils.dpToPx(78)));
		setBackgroundDrawable(AssetImageLoader.loadDrawable("app_list_bg.png"));
		
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Combined gravity centres the text and spinner both across and down the 78dp row.
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		loadingText = new TextView(context);
		loadingText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		loadingText.setSingleLine();
		loadingText.setTextColor(Color.rgb(59, 62, 71));
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		loadingText.setText("加载中...");
		loadingText.setId(11);
		contentLayout.addView(loadingText);
		
		progressBar = new ProgressBar(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This leaves a 15dp gap between the text and the spinner.
		lp.leftMargin = AdUtils.dpToPx(15);
		progressBar.setLayoutParams(lp);
		progressBar.setId(12);
		contentLayout.addView(progressBar);
		
		addView(contentLayout, 0);
	}
	
}
