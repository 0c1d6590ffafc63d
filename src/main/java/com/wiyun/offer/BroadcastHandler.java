/*
 * Forwards a connectivity intent to the notice handler as message 112 unless the intent reports no
 * connectivity.
 */
package com.wiyun.offer;

import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Handles connectivity broadcasts off the main thread: a network that came up goes on to the
 * dispatcher.
 */
final class BroadcastHandler {
	static void onReceive(Intent intent) {
		// A missing extra counts as connected.
		if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			NoticeClient.handler.sendMessage(NoticeClient.handler.obtainMessage(112, intent));
		}
	}
}
