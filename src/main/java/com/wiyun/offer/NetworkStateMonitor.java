/*
 * Process-wide singleton that tracks whether Wi-Fi is connected and reports the system default
 * proxy. initialize builds the single instance, which registers a receiver for Wi-Fi state-change
 * broadcasts on the application context and seeds wifiConnected from the current supplicant state.
 * release unregisters that receiver and drops the instance. isConnected returns false before
 * initialize and after release. OfferApi reads these values to choose timeouts, the base URL and
 * the proxy.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import org.apache.http.HttpHost;

final class NetworkStateMonitor {
	private static NetworkStateMonitor instance = null;

	private BroadcastReceiver wifiReceiver = new NetworkReceiver(this);
	private Context mContext;
	boolean wifiConnected;
	StateListener listener;

	private NetworkStateMonitor(Context context) {
		super();

		// Uses the application context rather than the caller's, because the instance outlives any
		// single activity and release unregisters through this context.
		mContext = context.getApplicationContext();
		listener = null;

		final IntentFilter filter = new IntentFilter(
				"android.net.wifi.STATE_CHANGE");
		mContext.registerReceiver(wifiReceiver, filter);

		wifiConnected = false;
		// Wi-Fi counts as connected here only when the permission is granted and the supplicant
		// state is COMPLETED; otherwise the flag starts false.
		if (context.checkCallingOrSelfPermission(
				"android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
			final WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null
						&& wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
					wifiConnected = true;
				}
			}
		}
	}

	public static void release() {
		if (instance != null) {
			instance.mContext.unregisterReceiver(instance.wifiReceiver);
			instance.mContext = null;
			instance.listener = null;
			instance = null;
		}
	}

	public static void initialize(Context context) {
		if (instance == null) {
			instance = new NetworkStateMonitor(context);
		}
	}

	public static boolean isConnected() {
		return instance == null ? false : instance.wifiConnected;
	}

	public static boolean hasProxy() {
		return !TextUtils.isEmpty(Proxy.getDefaultHost());
	}

	@SuppressWarnings("deprecation")
	public static HttpHost getProxyHost() {
		return new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
	}
}
