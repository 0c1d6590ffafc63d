/*
 * Handles connectivity broadcasts for a NetworkStateMonitor, storing in its wifiConnected flag
 * whether the broadcast's network info reports a connection.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkReceiver extends BroadcastReceiver {
	final NetworkStateMonitor owner;

	NetworkReceiver(NetworkStateMonitor owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		boolean wifiConnected = false;
		NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		// A missing extra counts as disconnected, and a connected network of any type sets the
		// flag to true.
		if (info != null && info.isConnected()) {
			wifiConnected = true;
		}
		// Only a change of state is written, so repeated broadcasts carrying the same state do
		// nothing.
		if (owner.wifiConnected != wifiConnected) {
			owner.wifiConnected = wifiConnected;
			// the listener is fetched but not notified
			if (wifiConnected) {
				if (owner.listener != null) {
					StateListener listener = owner.listener;
				}
			} else {
				if (owner.listener != null) {
					StateListener listener = owner.listener;
				}
			}
		}
	}
}
