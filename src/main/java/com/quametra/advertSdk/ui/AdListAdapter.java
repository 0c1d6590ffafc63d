/*
 * Binds a list of AdWallInfo objects to AdItemView rows for a ListView, reusing the rows the
 * ListView hands back. Callers set the list with setItems and the selected index with
 * setSelectedPosition, then notify. Each getView call rewrites the row's icon, texts, button image
 * and listeners, because a recycled row still holds the previous item's values. Clicks go to
 * ItemClickListener and ItemDownloadListener, and binding the last loaded row can ask
 * AdverWallActivity for more.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;
import com.quametra.advertSdk.AdverWallActivity;
import com.quametra.advertSdk.modle.AdWallInfo;
import com.quametra.advertSdk.modle.AdvertSdkModel;

import java.util.List;

public final class AdListAdapter extends BaseAdapter {
	
	Context context;

	private Drawable 
		downloadingDrawable,
		uninstallDrawable,
		installedDrawable,
		downloadDrawable;

	private AdItemView currentItemView;

	/**
	 * The raw list is stored by reference, not copied. getView casts each element to AdWallInfo,
	 * so any other element type fails with a ClassCastException.
	 */
	private List items = null;

	/**
	 * The int defaults to 0, so the first row's subtitle scrolls until another position is set.
	 */
	private int selectedPosition;


	public AdListAdapter(Context context) {
		this.context = context;

		// The four button images are loaded once here and shared by every row, not reloaded per
		// bind.
		downloadingDrawable = AssetImageLoader.loadDrawable("btn_free_downloading.png");
		uninstallDrawable = AssetImageLoader.loadDrawable("btn_free_uninstall.png");
		installedDrawable = AssetImageLoader.loadDrawable("btn_free_installed.png");
		downloadDrawable = AssetImageLoader.loadDrawable("btn_free_download.png");

	}


	public final void setSelectedPosition(int index){
		selectedPosition = index;
	}

	public final void setItems(List items) {
		this.items = items;
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty, so a ListView shows no rows before setItems.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// An empty list gives null instead of being indexed.
		return items.size() == 0 ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView( final int position, View convertView, ViewGroup parent) {

		currentItemView = null;
		if(convertView == null) {
			currentItemView = new AdItemView(context);
			convertView = currentItemView;
			// The row is its own tag, so the recycled branch gets it back with one cast.
			convertView.setTag(currentItemView);
		} else {
			currentItemView = (AdItemView) convertView.getTag();
		}

		// Only the selected row's subtitle is set selected, which starts its marquee. Every other
		// row is cleared, so a recycled row stops scrolling.
		if(selectedPosition == position) {
			currentItemView.subtitleView.setSelected(true);
		} else {
			currentItemView.subtitleView.setSelected(false);
		}
		
		final AdWallInfo adWallInfo = (AdWallInfo) items.get(position);

		// Without a valid URL (or a cached icon) the default icon shows, not a recycled row's one.
		if(AdvertSdkModel.isValidUrl(adWallInfo.iconUrl)){
			Bitmap bitmap = AdUtils.loadLocalBitmap(context, adWallInfo.iconUrl);
			if(bitmap != null) {
				currentItemView.iconView.setImageBitmap(bitmap);
			} else {
				currentItemView.iconView.setImageBitmap(AssetImageLoader.loadBitmap("icon_default.png"));
			}
		} else {
			currentItemView.iconView.setImageBitmap(AssetImageLoader.loadBitmap("icon_default.png"));
		}
		currentItemView.titleView.setText(adWallInfo.title == null ? "" : adWallInfo.title);
		currentItemView.subtitleView.setText(adWallInfo.desc == null ? "" : adWallInfo.desc);

		// All three score texts are emptied when scoring is closed, because recycled rows may
		// still carry text from an earlier bind.
		if(AdConfig.scoreStatus.equalsIgnoreCase("close")){
			currentItemView.pointsView.setText("");
			currentItemView.bonusView.setText("");
			currentItemView.rewardView.setText("");
		}else {
			if(adWallInfo.scoreLabel.equalsIgnoreCase("empty")){
				currentItemView.pointsView.setText("首次安装获得");
			}else {
				currentItemView.pointsView.setText(adWallInfo.scoreLabel+"获得");
			}
			// Appending an empty string turns the converted value into text.
			currentItemView.bonusView.setText(AdvertSdkModel.scoreToCurrency(adWallInfo.score)+"");
			if(AdConfig.currencyName != null){
				currentItemView.rewardView.setText(AdConfig.currencyName);
			}else{
				currentItemView.rewardView.setText("积分");
			}
		}

		// The size text is rewritten on every bind, whatever the score setting.
		currentItemView.statusView.setText(AdUtils.formatSizeMb(adWallInfo.size));

		// State 1 shows the downloading image, 3 (downloaded) the install one and 5 the installed
		// one. Every other state shows the download image.
		switch(adWallInfo.state) {
			case 1: {
				currentItemView.actionButton.setBackgroundDrawable(downloadingDrawable);
				break;
			}
			case 3: {
				currentItemView.actionButton.setBackgroundDrawable(uninstallDrawable);
				break;
			}
			case 5: {
				currentItemView.actionButton.setBackgroundDrawable(installedDrawable);
				break;
			}
			default: {
				currentItemView.actionButton.setBackgroundDrawable(downloadDrawable);
			}
		}

		// New listeners replace the old ones on every bind, and each captures this position's
		// AdWallInfo. A recycled row therefore acts on its current item, not on the one it showed
		// before.
		currentItemView.actionButton.setOnClickListener(new ItemDownloadListener(this, adWallInfo));
		currentItemView.rowLayout.setOnLongClickListener(new ItemLongClickListener(this, currentItemView.subtitleView));
		currentItemView.rowLayout.setOnClickListener(new ItemClickListener(this, adWallInfo, position));

		// Last loaded row is shown while more ads remain: notify the wall activity
		// Example: with adTotalCount 30 and 20 items loaded, binding position 19 sends message 16.
		// AdverWallActivity.instance must be set by then.
		if(AdConfig.adTotalCount -1 > position && position == items.size() - 1) {
			// Once the last loaded position reaches adTotalCount minus 1, no message is sent: with
			// 20 of 20 ads loaded, position 19 fails 19 > 19.
			AdverWallActivity.instance.handler.sendEmptyMessage(16);
		}

		return convertView;
	}

	@Override
	public final synchronized void notifyDataSetChanged() {
		// The method is synchronized on the adapter, so concurrent callers of it run one at a
		// time. getView and the setters take no lock.
		super.notifyDataSetChanged();
	}

}
