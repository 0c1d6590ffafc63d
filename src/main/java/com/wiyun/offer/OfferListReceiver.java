/*
 * Broadcast receiver tied to one OfferList that reacts to download and settings actions. A failed
 * download clears the list's current offer, and a successful one clears it and finishes the list.
 * A reload action stops and restarts the web view's load, and a settings action refreshes the
 * title from OfferManager.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OfferListReceiver extends BroadcastReceiver {
	final OfferList list;

	OfferListReceiver(final OfferList list) {
		super();
		this.list = list;
	}

	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if ("com.wiyun.offer.ACTION_DOWNLOAD_PROGRESS".equals(action)
				|| "com.wiyun.offer.ACTION_DOWNLOAD_START".equals(action)) {
			// progress and start events need no handling here
		} else if ("com.wiyun.offer.ACTION_DOWNLOAD_FAILED".equals(action)) {
			list.offer = null;
		} else if ("com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS".equals(action)) {
			list.offer = null;
			list.finish();
		} else if ("com.wiyun.offer.ACTION_RELOAD".equals(action)) {
			list.webView.stopLoading();
			list.webView.reload();
		} else if ("com.wiyun.offer.ACTION_SETTINGS_GOT".equals(action)) {
			list.titleView.setText(OfferManager.getTitle());
		}
	}
}
