/*
 * Fetches one page of wall entries for AdverWallActivity.page on a worker thread. It stores the
 * result in the activity's shared pendingList and reports the outcome to the activity's handler as
 * a message code.
 */
package com.quametra.advertSdk;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.modle.AdvertSdkModel;

final class AdWallDataLoader implements Runnable {
	final AdverWallActivity activity;
	private final boolean loadMore;

	AdWallDataLoader(AdverWallActivity activity, boolean loadMore) {
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	public final void run() {
		try {
			this.activity.pendingList = AdvertSdkModel.getAdWallInfoList(
					AdverWallActivity.instance,
					AdverWallActivity.page);
			// A null list means the fetch failed, and loadMore picks the code: 11 for the first
			// load, 17 for loading more. A non-null empty list sends 18, and a list with entries
			// sends 10.
			if (this.activity.pendingList != null)
				if (this.activity.pendingList.size() > 0) {
					AdverWallActivity.instance.handler
							.sendEmptyMessage(10);
				} else
					AdverWallActivity.instance.handler
							.sendEmptyMessage(18);
			else if (!this.loadMore) {
				AdverWallActivity.instance.handler
						.sendEmptyMessage(11);
			} else
				AdverWallActivity.instance.handler
						.sendEmptyMessage(17);
		} catch (Exception e) {
			// An exception is only logged, and no message reaches the handler.
			AdLogger.error("[AdSDK]",
					"initAdWallListData err:" + e.toString());
			e.printStackTrace();
		}
	}
}
