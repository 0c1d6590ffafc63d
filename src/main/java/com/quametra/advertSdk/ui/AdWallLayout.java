/*
 * Assembles the ad wall screen in code as a vertical stack: a 50dp top bar, a gray frame holding
 * the ListView, and a 51dp bottom bar with a guide button. The top bar's background image, and
 * whether it shows hintView, depend on AdConfig.scoreStatus and AdConfig.currencyName. Both are
 * read once, when the layout is built. listView, guideButton and hintView are public fields for
 * callers to fill and wire up.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;

public class AdWallLayout extends LinearLayout implements View.OnClickListener {

	public ListView listView;
	public Button guideButton;
	private RelativeLayout topBar;
	private FrameLayout listContainer;
	private RelativeLayout bottomBar;
	public TextView hintView;

	public AdWallLayout(Context context) {
		super(context);
		
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT)); {
			setOrientation(LinearLayout.VERTICAL);
		}

		hintView = new TextView(context); {
			RelativeLayout.LayoutParams lpRT = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpRT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpRT.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpRT.rightMargin = AdUtils.dpToPx(14);
			lpRT.bottomMargin = AdUtils.dpToPx(2);
			hintView.setTextColor(Color.rgb(251,121,1));
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			hintView.setLayoutParams(lpRT);
			// hintView sits at the bottom-right of the top bar, 14dp from the right edge and 2dp
			// from the bottom.
			hintView.setId(32);
		}

		topBar = new RelativeLayout(context); {
			topBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, AdUtils.dpToPx(50)));
			// Closed scoring picks the no-score image and leaves hintView out. Otherwise the
			// currency image is used when a currency name is set, and hintView is added.
			if(AdConfig.scoreStatus.equalsIgnoreCase("close")) {
				topBar.setBackgroundDrawable(AssetImageLoader.loadDrawable("ad_top_noscroe.png"));
			} else {
				if(AdConfig.currencyName != null) {
					topBar.setBackgroundDrawable(AssetImageLoader.loadDrawable("ad_top_currency.png"));
				} else {
					topBar.setBackgroundDrawable(AssetImageLoader.loadDrawable("ad_top.png"));
				}
				topBar.addView(hintView);
			}
		}
		addView(topBar, 0);

		listView = new ListView(context); {

			FrameLayout.LayoutParams listViewLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			listView.setLayoutParams(listViewLayoutParams);
			listView.setFocusable(true);
			// A transparent cache colour hint keeps the gray container visible while the list
			// scrolls.
			listView.setCacheColorHint(Color.TRANSPARENT);
		}

		listContainer = new FrameLayout(context);
		// Full height plus weight 1 gives this container whatever the two bars leave: on a
		// 640dp-tall screen it gets 640 − 50 − 51 = 539dp.
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
		listContainer.setLayoutParams(lp);
		listContainer.setBackgroundColor(Color.rgb(233,233,233));

		listContainer.addView(listView);
		// Appending at getChildCount() keeps the order top bar, list, bottom bar.
		addView(listContainer, getChildCount());

		guideButton = new Button(context);
		RelativeLayout.LayoutParams lpRL = new RelativeLayout.LayoutParams(AdUtils.dpToPx(65), AdUtils.dpToPx(36));
		lpRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The button is 65 by 36dp, sits at the bottom bar's left edge 5dp in, and is centred
		// vertically.
		lpRL.addRule(RelativeLayout.CENTER_VERTICAL);
		lpRL.leftMargin = AdUtils.dpToPx(5);
		guideButton.setLayoutParams(lpRL);
		guideButton.setBackgroundDrawable(AssetImageLoader.loadDrawable("btn_user_guide.png"));

		bottomBar = new RelativeLayout(context); {
			bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, AdUtils.dpToPx(51)));
			bottomBar.setBackgroundDrawable(AssetImageLoader.loadDrawable("ad_bottom.png"));
			bottomBar.addView(guideButton);
		}
		addView(bottomBar, getChildCount());
	}

	@Override
	public void onClick(View v) {

	}
}
