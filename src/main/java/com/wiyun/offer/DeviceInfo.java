/*
 * Keeps static values for requests: the keys set by init, a cached install id and the last
 * location. The device id comes from the system's Android id, falling back to a random UUID kept
 * in the "wioffer" preferences; operator values come from the telephony service, with null turned
 * into "". Most getters use OfferManager's context, so they work only after the SDK has been
 * started.
 */
package com.wiyun.offer;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * What each request tells the server about the app and the device: the app's key and secret, the
 * device's ids, its carrier and its last known place. Every value is text, "" when unknown, so that
 * the signed and the sent pairs match.
 */
public final class DeviceInfo {
	private static String appKey = "";
	private static String secretKey = "";
	private static String deviceUuid;
	private static double latitude;
	private static double longitude;

	static void init(String key, String secret) {
		// Null keys become "", so later requests never carry a null key.
		appKey = key == null ? "" : key;
		secretKey = secret == null ? "" : secret;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getSecretKey() {
		return secretKey;
	}

	/** The system's id of the device, or the SDK's own id where the system has none. */
	static String getDeviceId() {
		String id = Settings.Secure.getString(OfferManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// isEmpty covers both a null and a "" Android id.
		return TextUtils.isEmpty(id) ? getDeviceUuid() : id;
	}

	/** A random id made on the first request and kept in the app's preferences. */
	static synchronized String getDeviceUuid() {
		// Synchronized so that two threads making the first request cannot each create and store a
		// different UUID.
		if (deviceUuid == null) {
			SharedPreferences prefs = OfferManager.getContext().getSharedPreferences("wioffer", Context.MODE_PRIVATE);
			deviceUuid = prefs.getString("uuid", null);
			if (deviceUuid == null) {
				deviceUuid = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is stored before it is returned.
				prefs.edit().putString("uuid", deviceUuid).commit();
			}
		}
		return deviceUuid;
	}

	static boolean isEmulator() {
		// Any one of the three build values matching is enough.
		return "sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT) || Build.FINGERPRINT.startsWith("generic");
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) OfferManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The network operator's code (country and network, e.g. "46000"). */
	static String getNetworkOperator() {
		return text(telephony().getNetworkOperator());
	}

	/** The network operator's name. */
	static String getNetworkOperatorName() {
		return text(telephony().getNetworkOperatorName());
	}

	/** The SIM's operator code. */
	static String getSimOperator() {
		return text(telephony().getSimOperator());
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	static String getBrand() {
		return Build.BRAND;
	}

	static String getModel() {
		return Build.MODEL;
	}

	/** The game signs no user in, so there is no user id. */
	public static String getUserId() {
		return null;
	}

	static void setLocation(Location location) {
		// Only the two coordinates are kept; until a location arrives both stay 0.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	static double getLatitude() {
		return latitude;
	}

	static double getLongitude() {
		return longitude;
	}
}
