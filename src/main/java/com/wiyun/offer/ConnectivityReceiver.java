/*
 * Receives broadcasts and hands each intent to a new IntentDispatchThread, so the handling runs
 * off the receiver's thread.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {
	public final void onReceive(Context context, Intent intent) {
		new IntentDispatchThread(intent).start();
	}
}
