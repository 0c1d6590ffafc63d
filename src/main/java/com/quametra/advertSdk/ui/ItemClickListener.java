/*
 * Handles a tap on a whole ad row. The item first takes its silent flag and state from a notify
 * thread registered under its ad id, if one exists, and is marked pending. Its position becomes
 * the adapter's selected one, and a download task is queued with 1 as the last argument.
 */
package com.quametra.advertSdk.ui;

import android.view.View;

import com.quametra.advertSdk.modle.AdWallInfo;
import com.quametra.advertSdk.modle.AdvertSdkModel;

final class ItemClickListener implements View.OnClickListener {

	final AdListAdapter adapter;
	private final AdWallInfo adItem;
	private final int position;

	ItemClickListener(AdListAdapter adapter, AdWallInfo adItem, int position) {
		this.adapter = adapter;
		this.adItem = adItem;
		this.position = position;
	}


	@Override
	public final void onClick(View view) {
		if (AdvertSdkModel.notifyThreads.get(String.valueOf(adItem.adId)) != null) {
			adItem.silent = AdvertSdkModel.notifyThreads
					.get(String.valueOf(adItem.adId)).adWallInfo.silent;
			adItem.state = AdvertSdkModel.notifyThreads
					.get(String.valueOf(adItem.adId)).adWallInfo.state;
		}
		adItem.pending = true;
		adapter.setSelectedPosition(position);
		AdvertSdkModel.addDownloadTask(adapter.context, adItem, 1);

	}
}
