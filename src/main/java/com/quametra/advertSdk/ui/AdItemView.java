/*
 * Builds one row of the ad list in code, with no XML layout. The row is an 80dp-tall horizontal
 * strip holding a centred icon, a text block and a vertical status/button column, and this
 * LinearLayout wraps it. The row's child views are public fields so that AdListAdapter.getView can
 * fill the icon, texts, button background and listeners on each bind. Images come from
 * AssetImageLoader and sizes go through AdUtils.dpToPx. The view ids set here exist so
 * RelativeLayout rules inside the text block can refer to sibling views.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quametra.advertSdk.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class AdItemView extends LinearLayout {


	public LinearLayout rowLayout;
	private LinearLayout iconContainer;
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView pointsView;
	public TextView bonusView;
	public TextView rewardView;
	private Button accentBar;
	private RelativeLayout textContainer;
	public TextView statusView;
	public Button actionButton;
	private LinearLayout actionContainer;

	public AdItemView(Context ctx) {
		super(ctx);

		rowLayout = new LinearLayout(ctx); {

			// The row has full width and a fixed 80dp height, and its three children share that
			// width side by side.
			LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, AdUtils.dpToPx(80));
			rowLayout.setLayoutParams(rowLayoutParams);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);

			{
				// The helper is built before createStateDrawable is called, and its instance is
				// discarded. The two images go in by list order, app_list_bg at index 0 and
				// app_list_activate at index 1, and createStateDrawable decides which state each
				// index serves.
				new StateDrawableHelper(this, ctx);
				List<Drawable> stateDrawables = new ArrayList<Drawable>();
				stateDrawables.add(0, AssetImageLoader.loadDrawable("app_list_bg.png"));
				stateDrawables.add(1, AssetImageLoader.loadDrawable("app_list_activate.png"));
				rowLayout.setBackgroundDrawable(StateDrawableHelper.createStateDrawable(stateDrawables));
			}


			{
				iconView = new ImageView(ctx);
				LayoutParams lp = new LinearLayout.LayoutParams(AdUtils.dpToPx(50), AdUtils.dpToPx(50));
				iconView.setLayoutParams(lp);
				// The default icon stays until the adapter binds a loaded one.
				iconView.setImageBitmap(AssetImageLoader.loadBitmap("icon_default.png"));

				iconContainer = new LinearLayout(ctx);
				// A 50dp icon centred in this 60dp-wide, full-height box leaves 5dp on each side
				// horizontally.
				LayoutParams layoutParams = new LinearLayout.LayoutParams(AdUtils.dpToPx(60), LayoutParams.FILL_PARENT);
				iconContainer.setLayoutParams(layoutParams);
				iconContainer.setGravity(Gravity.CENTER);

				iconContainer.addView(iconView);
				rowLayout.addView(iconContainer, 0);
			}


			{
				textContainer = new RelativeLayout(ctx); {
					// Full width plus weight 1 makes LinearLayout hand the negative excess to this
					// only weighted child. On a row W wide the box ends up W minus 120dp, the two
					// 60dp columns, so a 360dp row gives it 240dp.
					LayoutParams textContainerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1);
					textContainer.setLayoutParams(textContainerParams);
				}

				titleView = new TextView(ctx); {
					// The title width is fixed at 200dp and kept to one line, so a longer title is
					// cut rather than wrapped.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AdUtils.dpToPx(200), LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					lp.topMargin = AdUtils.dpToPx(7);
					titleView.setLayoutParams(lp);
					titleView.setTextColor(Color.rgb(59, 62, 71));
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					titleView.setSingleLine();
					// Ids 1001 to 1006 need only be unique inside this RelativeLayout. The BELOW
					// and RIGHT_OF rules below look them up, so changing an id means changing
					// every rule that names it.
					titleView.setId(1001);
				}

				subtitleView = new TextView(ctx); {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.topMargin = 2;
					lp.addRule(RelativeLayout.BELOW, 1001);
					subtitleView.setLayoutParams(lp);
					subtitleView.setTextColor(Color.rgb(89, 90, 94));
					subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					subtitleView.setSingleLine();
					// MARQUEE ellipsizing scrolls the text only while the view is selected or
					// focused. AdListAdapter selects the subtitle of the chosen row, and the
					// scrolling stops after 5 repeats.
					subtitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					subtitleView.setMarqueeRepeatLimit(5);
					subtitleView.setId(1002);
				}
				
				pointsView = new TextView(ctx); {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.topMargin = AdUtils.dpToPx(2);
					// Points, bonus and reward form one line under the subtitle, chained left to
					// right: points at the parent's left edge, bonus right of 1003, reward right
					// of 1004.
					lp.addRule(RelativeLayout.BELOW, 1002);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					pointsView.setLayoutParams(lp);
					pointsView.setTextColor(Color.rgb(255, 50, 5));
					pointsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					pointsView.setSingleLine();
					pointsView.setId(1003);
				}

				bonusView = new TextView(ctx); {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.RIGHT_OF, 1003);
					lp.topMargin = AdUtils.dpToPx(2);
					lp.addRule(RelativeLayout.BELOW, 1002);
					bonusView.setLayoutParams(lp);
					bonusView.setTextColor(Color.rgb(20, 135, 202));
					bonusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					bonusView.setSingleLine();
					bonusView.setId(1004);
				}

				rewardView = new TextView(ctx); {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp.topMargin = AdUtils.dpToPx(2);
					lp.addRule(RelativeLayout.BELOW, 1002);
					lp.addRule(RelativeLayout.RIGHT_OF, 1004);
					rewardView.setLayoutParams(lp);
					rewardView.setTextColor(Color.rgb(255, 50, 5));
					rewardView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					rewardView.setSingleLine();
					rewardView.setId(1005);
				}

				accentBar = new Button(ctx); {
					// This textless 2dp-wide Button serves as a coloured strip along the right
					// edge, inset 5dp at the top and bottom.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AdUtils.dpToPx(2), LayoutParams.FILL_PARENT);
					lp.topMargin = AdUtils.dpToPx(5);
					lp.bottomMargin = AdUtils.dpToPx(5);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					accentBar.setLayoutParams(lp);
					accentBar.setBackgroundColor(Color.rgb(59, 171, 241));
					accentBar.setId(1006);
				}
				
				textContainer.addView(titleView);
				textContainer.addView(subtitleView);
				textContainer.addView(pointsView);
				textContainer.addView(bonusView);
				textContainer.addView(rewardView);
				textContainer.addView(accentBar);
				// The icon box was inserted at index 0, and the text block and action column are
				// appended at getChildCount(), so the left-to-right order is icon, text, action.
				rowLayout.addView(textContainer, rowLayout.getChildCount());
			}


			statusView = new TextView(ctx); {
				LayoutParams lpDownloadStatusLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				statusView.setTextColor(Color.rgb(59, 62, 71));
				statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				statusView.setLayoutParams(lpDownloadStatusLayout);
			}

			actionButton = new Button(ctx); {
				// The button is 36dp square, and the adapter swaps its background according to the
				// ad's state.
				RelativeLayout.LayoutParams downloadIndicatorlp = new RelativeLayout.LayoutParams(AdUtils.dpToPx(36), AdUtils.dpToPx(36));
				downloadIndicatorlp.topMargin = AdUtils.dpToPx(5);
				actionButton.setLayoutParams(downloadIndicatorlp);
				actionButton.setBackgroundDrawable(AssetImageLoader.loadDrawable("btn_free_download.png"));
			}

			actionContainer = new LinearLayout(ctx); {
				LayoutParams lpDownloadStatusContainer = new LinearLayout.LayoutParams(AdUtils.dpToPx(60), LayoutParams.FILL_PARENT);
				// Vertical, so the size text is stacked above the button.
				actionContainer.setOrientation(LinearLayout.VERTICAL);
				actionContainer.setLayoutParams(lpDownloadStatusContainer);
				actionContainer.setGravity(Gravity.CENTER);
			}

			actionContainer.addView(statusView);
			actionContainer.addView(actionButton);
			rowLayout.addView(actionContainer, rowLayout.getChildCount());
		}
		// The inner row, not this wrapper, receives the click and long-click listeners set by the
		// adapter.
		addView(rowLayout);
	}

}
