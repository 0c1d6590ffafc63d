package com.quametra.advertSdk.ui;

import android.view.View;

import com.quametra.advertSdk.modle.AdWallInfo;
import com.quametra.advertSdk.modle.AdvertSdkModel;

/**
 * The action-button handler. It queues the item with argument 0, where a row click passes 1.
 */
final class ItemDownloadListener implements View.OnClickListener {

	final AdListAdapter adapter;
	private final AdWallInfo adItem;

	ItemDownloadListener(AdListAdapter adapter, AdWallInfo adItem) {
		this.adapter = adapter;
		this.adItem = adItem;
	}

	@Override
    public final void onClick(View view) {

		// If a notify thread is registered under this ad id, its silent flag and state are copied
		// in first. The task then starts from that thread's status.
		if (AdvertSdkModel.notifyThreads.get(String.valueOf(adItem.adId)) != null) {
			adItem.silent = AdvertSdkModel.notifyThreads
					.get(String.valueOf(adItem.adId)).adWallInfo.silent;
			adItem.state = AdvertSdkModel.notifyThreads
					.get(String.valueOf(adItem.adId)).adWallInfo.state;
		}
		adItem.pending = true;
		AdvertSdkModel.addDownloadTask(adapter.context, adItem, 0);

	}
}
