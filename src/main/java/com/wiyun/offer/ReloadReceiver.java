/*
 * Calls OfferManager.refresh on every broadcast received, whatever its action.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		OfferManager.refresh();
	}

}
