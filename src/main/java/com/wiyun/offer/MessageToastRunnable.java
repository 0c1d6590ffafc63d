/*
 * Shows an API result's data as a short toast. It is posted with runOnUiThread, and result.data
 * must be a String or the cast throws.
 */
package com.wiyun.offer;

import android.content.Context;
import android.widget.Toast;

import com.wiyun.offer.event.ApiResult;

final class MessageToastRunnable implements Runnable {

	MessageToastRunnable(OfferEventHandler eventHandler, Context context, ApiResult result) {
		this.eventHandler = eventHandler;
		this.context = context;
		this.result = result;
		
	}
	
	final OfferEventHandler eventHandler;

	@Override
	public final void run() {
		Toast.makeText(context, (String)result.data, Toast.LENGTH_SHORT).show();
	}
	
	private final Context context;
	private final ApiResult result;
}
