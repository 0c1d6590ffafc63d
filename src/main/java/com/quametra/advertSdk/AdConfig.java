package com.quametra.advertSdk;

import android.net.Uri;

/**
 * The SDK's settings and state: the device, the app's configuration from the manifest's
 * meta-data (AdvertSdkModel.readMetaData), the session from the server and the wall's paging.
 */
public final class AdConfig {
	/** The provider's authority, as the manifest declares it (SaveProvider). */
	public static final String authority = "com.quametra.advertSdk.provider";
	public static final Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");

	// device
	public static String imei, imsi, appTime, model, sysVer, brand;
	public static int widthPixels, heightPixels;

	// meta-data
	/** The ad server's base address (YJF_SERVER). */
	public static String serverUrl = "http://www.ads.example/EScore_SDK/";
	/** The app's id at the ad service (YJF_APP_ID). */
	public static String productId = "";
	public static String channel = "yjf";
	/** The name of the app's currency (YJF_CURRENCY); null shows plain points. */
	public static String currencyName;
	/** Currency units one point is worth (YJF_EXCHANGE_RATE); 0 when there is no exchange. */
	public static double exchangeRate;
	/** "close" hides the points everywhere. */
	public static String scoreStatus = "open";
	public static String logKey = "";
	/** The file that keeps failed reports until they are sent again. */
	public static String pointsFilePrefix = ".reports_";
	public static String pointsFileId = "";

	// session
	public static String uuid = "";
	public static String sid = "";
	public static boolean initialized;
	public static int startFlag;
	/** The device's points as the server last said; -1 while unknown. */
	public static int score = -1;
	/** The part of a point that a spent currency amount leaves over (see AdvertSdkModel.currencyToScoreRemainder). */
	public static double pointsRemainder;

	// wall paging
	public static int maxPage, adTotalCount, offset, pageSize;
}
