package com.quametra.advertSdk.modle;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;
import com.quametra.advertSdk.AdverCallback;
import com.quametra.advertSdk.AdverCheckActivity;
import com.quametra.advertSdk.AdverWallActivity;
import com.quametra.advertSdk.net.HttpUtil;
import com.sdk.download.core.AdLogger;
import com.sdk.download.core.DownloadManager;
import com.sdk.download.core.model.DownloadInfo;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The SDK's model: its settings, the server calls (session, points, wall pages, captcha, spend,
 * awards, reports), the downloads with their notifications and the table of downloaded ads.
 */
public final class AdvertSdkModel {
	public static NotificationManager notificationManager;
	/** The notification thread of each download, by ad id. */
	public static Hashtable<String, NotifyThread> notifyThreads = new Hashtable<String, NotifyThread>();

	/** Fills AdConfig from the manifest's meta-data (YJF_SERVER, YJF_APP_ID, YJF_CURRENCY, YJF_EXCHANGE_RATE). */
	public static void readMetaData(Context ctx) {
		try {
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null) {
				AdConfig.serverUrl = meta.getString("YJF_SERVER", AdConfig.serverUrl);
				AdConfig.productId = String.valueOf(meta.get("YJF_APP_ID"));
				AdConfig.pointsFileId = AdConfig.productId;
				AdConfig.currencyName = meta.getString("YJF_CURRENCY", AdConfig.currencyName);
				if (meta.containsKey("YJF_EXCHANGE_RATE")) {
					AdConfig.exchangeRate = Double.parseDouble(String.valueOf(meta.get("YJF_EXCHANGE_RATE")));
				}
			}
		} catch (Exception e) {
			AdLogger.error("[AdSDK]", "readMetaData err:" + e.toString());
		}
	}

	// ---- session and points

	/** Starts the SDK once, opens a session and tells the listener the points (flag 1). */
	public static void startScoreTask(final Context ctx, final AdverCallback listener) {
		new Thread(new Runnable() {
			public void run() {
				if (!AdConfig.initialized) {
					new InitSdkRunnable(ctx, listener).run();
				}
				if (AdConfig.startFlag == 0) {
					new StartEngineRunnable(ctx).run();
				}
				reportScore(ctx, listener);
			}
		}).start();
	}

	/** Asks the server for the points again and tells the listener (flag 1). */
	public static void refreshScore(final Context ctx, final AdverCallback listener) {
		new Thread(new Runnable() {
			public void run() {
				reportScore(ctx, listener);
			}
		}).start();
	}

	/** Ends the session: the engine stops and the next start initialises again. */
	public static void recordAppClose(final Context ctx) {
		final String query = session();
		MonitorEngine.getInstance().stop();
		AdConfig.initialized = false;
		AdConfig.startFlag = 0;
		AdConfig.sid = "";
		new Thread(new Runnable() {
			public void run() {
				call(ctx, "close", query);
			}
		}).start();
	}

	/** Activation: the server gives the device its uuid (kept) and a session id. */
	public static void visitFromServer(Context ctx, int start, int osc) {
		JSONObject json = call(ctx, "visit", "uuid=" + AdConfig.uuid + "&imei=" + AdConfig.imei + "&imsi=" + AdConfig.imsi
				+ "&model=" + AdConfig.model + "&sysVer=" + AdConfig.sysVer + "&brand=" + AdConfig.brand + "&productId="
				+ AdConfig.productId + "&channel=" + AdConfig.channel + "&start=" + start + "&osc=" + osc);
		if (json != null && json.optInt("result") == 1) {
			AdConfig.uuid = json.optString("uuid");
			AdConfig.sid = json.optString("sid");
			ctx.getSharedPreferences("com.quametra.advertSdk.SharedPreferences", Context.MODE_PRIVATE).edit().putString("uuid", AdConfig.uuid).commit();
		}
	}

	/** Fetches the points into AdConfig.score and tells the calling screen (message 12). */
	public static void getScore(Context ctx) {
		if (fetchScore(ctx)) {
			showScore(ctx);
		}
	}

	private static void showScore(Context screen) {
		Handler handler = screen instanceof AdverWallActivity ? ((AdverWallActivity) screen).handler
				: screen instanceof AdverCheckActivity ? ((AdverCheckActivity) screen).handler : null;
		if (handler != null) {
			Message msg = handler.obtainMessage(12);
			msg.getData().putInt("updateScore", 0);
			handler.sendMessage(msg);
		}
	}

	private static boolean fetchScore(Context ctx) {
		JSONObject json = call(ctx, "score", session());
		if (json == null || json.optInt("result") != 1) {
			return false;
		}
		AdConfig.score = json.optInt("score");
		return true;
	}

	/** The listener hears the points (flag 1), and an open wall shows them. */
	private static void reportScore(Context ctx, AdverCallback listener) {
		if (fetchScore(ctx)) {
			showScore(AdverWallActivity.instance);
			if (listener != null) {
				listener.onResult(1, currencyOf(AdConfig.score), 0);
			}
		}
	}

	// ---- points and currency

	public static String scoreToCurrency(int score) {
		if (AdConfig.exchangeRate <= 0) {
			return String.valueOf(score);
		}
		return new DecimalFormat("0.##").format(score * AdConfig.exchangeRate);
	}

	/** The whole points that a currency amount costs. */
	public static int currencyToScore(int currency) {
		if (AdConfig.exchangeRate <= 0) {
			return currency;
		}
		return (int) Math.floor(currency / AdConfig.exchangeRate + 1e-9);
	}

	/** The part of a point that currencyToScore leaves over. */
	public static double currencyToScoreRemainder(int currency) {
		if (AdConfig.exchangeRate <= 0) {
			return 0;
		}
		return Math.max(0, currency / AdConfig.exchangeRate - currencyToScore(currency));
	}

	public static int roundToCurrency(double score) {
		return (int) Math.round(AdConfig.exchangeRate <= 0 ? score : score * AdConfig.exchangeRate);
	}

	/** The whole currency units that the points are worth. */
	private static int currencyOf(int score) {
		return AdConfig.exchangeRate <= 0 ? score : (int) Math.floor(score * AdConfig.exchangeRate + 1e-9);
	}

	// ---- wall

	/** One page of the wall; null when the server cannot be reached. */
	public static List getAdWallInfoList(Context ctx, int page) {
		JSONObject json = call(ctx, "list", session() + "&page=" + page + "&pageSize=" + AdConfig.pageSize);
		if (json == null || json.optInt("result") != 1) {
			return null;
		}
		AdConfig.maxPage = json.optInt("maxPage");
		AdConfig.adTotalCount = json.optInt("total");
		AdConfig.pageSize = json.optInt("pageSize");
		List list = new ArrayList();
		JSONArray ads = json.optJSONArray("ads");
		for (int i = 0; ads != null && i < ads.length(); i++) {
			JSONObject ad = ads.optJSONObject(i);
			AdWallInfo info = new AdWallInfo();
			info.id = ad.optInt("id");
			info.adId = ad.optInt("adId");
			info.title = ad.optString("title");
			info.desc = ad.optString("desc");
			info.iconUrl = ad.optString("icon");
			info.path = ad.optString("url");
			info.fileName = ad.optString("fileName");
			info.size = ad.optInt("size");
			info.score = ad.optInt("score");
			info.packageName = ad.optString("packageName");
			info.versionCode = ad.optString("versionCode");
			info.versionName = ad.optString("versionName");
			info.type = ad.optInt("type");
			info.scoreLabel = ad.optString("scoreLabel", "empty");
			info.silent = ad.optBoolean("silent");
			info.sortIndex = AdConfig.offset + i;
			NotifyThread download = notifyThreads.get(String.valueOf(info.adId));
			if (download != null) {
				info.state = download.adWallInfo.state;
			}
			if (AdUtils.isPackageInstalled(ctx, info.packageName)) {
				info.state = 5;
			}
			if (isValidUrl(info.iconUrl)) {
				AdUtils.downloadImageToCache(ctx, info.iconUrl);
			}
			list.add(info);
		}
		AdConfig.offset += list.size();
		return list;
	}

	public static AdWallInfo findAdWallInfoById(int adId) {
		List list = AdverWallActivity.adList;
		for (int i = 0; list != null && i < list.size(); i++) {
			if (((AdWallInfo) list.get(i)).adId == adId) {
				return (AdWallInfo) list.get(i);
			}
		}
		return null;
	}

	public static boolean isValidUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	// ---- captcha and spending

	/** A new captcha: "code" is shown to the player, "key" names it at the server. */
	public static Map getCaptcha() {
		JSONObject json = call(null, "captcha", session());
		if (json == null || json.optInt("result") != 1) {
			return null;
		}
		Map captcha = new HashMap();
		captcha.put("code", json.optString("code"));
		captcha.put("key", json.optString("key"));
		return captcha;
	}

	/**
	 * Spends the points when the typed code is the one shown; the listener hears the points left and
	 * the currency spent (flag 2). Returns the points taken, 0 when nothing was spent.
	 */
	public static int cutScoreFromServer(Context ctx, int amount, Map captcha, AdverCallback listener, String code) {
		if (captcha == null || !String.valueOf(captcha.get("code")).equalsIgnoreCase(code)) {
			return 0;
		}
		JSONObject json = call(ctx, "consume", session() + "&amount=" + amount + "&key=" + captcha.get("key") + "&code="
				+ URLEncoder.encode(code));
		if (json == null || json.optInt("result") != 1) {
			return 0;
		}
		AdConfig.score = json.optInt("score");
		int cut = json.optInt("cut");
		if (listener != null) {
			listener.onResult(2, currencyOf(AdConfig.score), roundToCurrency(cut + AdConfig.pointsRemainder));
		}
		return cut;
	}

	// ---- downloads

	/** A row's button (flag 0) or the row itself (1): download, cancel, install or open, by the ad's state. */
	public static void addDownloadTask(Context ctx, AdWallInfo info, int flag) {
		switch (info.state) {
		case 0:
			boolean sdCard = AdUtils.isSdCardMounted();
			if (!AdUtils.isNetworkAvailable(ctx)) {
				Toast.makeText(ctx, "当前网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
			} else if (AdUtils.getFreeSpace(sdCard) < info.size) {
				Toast.makeText(ctx, "存储空间不足，无法下载", Toast.LENGTH_SHORT).show();
			} else {
				DownloadInfo download = new DownloadInfo();
				download.url = info.path;
				download.saveDir = AdUtils.getDownloadDir(ctx, sdCard);
				download.fileName = info.fileName;
				download.id = String.valueOf(info.adId);
				download.name = info.title;
				info.downloadInfo = download;
				info.state = 1;
				sendToWall(1, info.adId);
				sendMonitorAction(ctx, info, 1, flag);
				new Thread(new AddDownloadRunnable(info, ctx)).start();
			}
			break;
		case 1:
			cancelNotifyThread(info.adId);
			break;
		case 3:
			installDownloadedAd(ctx, info);
			break;
		case 5:
			AdUtils.openPackage(ctx, info.packageName);
			break;
		default:
			break;
		}
	}

	public static void startNotifyThread(Context ctx, AdWallInfo info) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		NotifyThread thread = new NotifyThread(ctx, info);
		notifyThreads.put(String.valueOf(info.adId), thread);
		thread.start();
	}

	/** Ends an ad's notification (and its download while it runs). */
	public static void cancelNotifyThread(int adId) {
		new Thread(new NotifyCancelRunnable(adId)).start();
	}

	/** A monitor report: ac 1 download started, 2 downloaded, 3 installed. */
	public static void sendMonitorAction(Context ctx, AdWallInfo info, int ac, int osc) {
		new Thread(new SendMonitorActionRunnable(info, ac, osc, ctx)).start();
	}

	/** Keeps the download in the table (waiting for its install) and hands the package to the installer. */
	public static void installDownloadedAd(Context ctx, AdWallInfo info) {
		saveRecord(ctx, info, "1");
		AdUtils.installApk(ctx, AdUtils.getDownloadDir(ctx, AdUtils.isSdCardMounted()) + info.fileName);
	}

	/** Cancels a running download. */
	public static void deleteDownloadTask(DownloadInfo download) {
		DownloadManager.getInstance().deleteDownload(download);
	}

	/** A download has finished: its notification ends and the install starts. */
	public static void finishDownloadTask(String id) {
		NotifyThread thread = notifyThreads.get(id);
		if (thread != null) {
			thread.finish();
			sendToWall(3, thread.adWallInfo.adId);
		}
	}

	/** A downloaded ad was installed: it is opened and its points are asked for. */
	public static boolean launchInstalledApp(final Context ctx, final AdWallInfo info, int matches, final int flag) {
		if (updateRecord(ctx, String.valueOf(info.adId), "0") == 0) {
			return false;
		}
		info.state = 5;
		AdUtils.openPackage(ctx, info.packageName);
		sendMonitorAction(ctx, info, 3, 0);
		new Thread(new Runnable() {
			public void run() {
				addScoreFromServer(ctx, info, 0, flag);
			}
		}).start();
		return true;
	}

	public static void clearNotifications() {
		for (NotifyThread thread : notifyThreads.values()) {
			thread.notifyRunningFlag = false;
			if (notificationManager != null) {
				notificationManager.cancel(Math.abs(thread.adWallInfo.adId));
				notificationManager.cancel(-Math.abs(thread.adWallInfo.adId));
			}
		}
		notifyThreads.clear();
	}

	// ---- awards and the table

	/**
	 * Asks the points of an installed ad; reissue 1 when they come late. The wall hears the award
	 * (message 12) or why there is none (13); the ad stays in the table only when the server could
	 * not be reached.
	 */
	public static void addScoreFromServer(Context ctx, AdWallInfo info, int reissue, int type) {
		JSONObject json = call(ctx, "award", session() + "&adId=" + info.adId + "&advId=" + info.id + "&type=" + type);
		Message msg = Message.obtain();
		if (json == null) {
			msg.what = 13;
		} else {
			ctx.getContentResolver().delete(AdWallContract.CONTENT_URI, "AD_ID = ?", new String[] {String.valueOf(info.adId)});
			if (json.optInt("result") == 1) {
				AdConfig.score = json.optInt("score");
				msg.what = 12;
				msg.getData().putInt("updateScore", json.optInt("award"));
				msg.getData().putInt("reissue", reissue);
			} else {
				msg.what = 13;
				msg.getData().putString("msg", json.optString("msg", null));
			}
		}
		if (AdverWallActivity.instance != null) {
			AdverWallActivity.instance.handler.sendMessage(msg);
		}
	}

	/** The rows of the table (_id, PACKAGE_NAME, AD_ID, STATUS) that match. */
	public static List queryAdRecords(Context ctx, String where) {
		List rows = new ArrayList();
		Cursor cursor = ctx.getContentResolver().query(AdWallContract.CONTENT_URI, null, where, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String[] row = new String[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				rows.add(row);
			}
			cursor.close();
		}
		return rows;
	}

	/** STATUS '1' downloaded, '0' installed and waiting for its points. */
	static int updateRecord(Context ctx, String adId, String status) {
		ContentValues values = new ContentValues();
		values.put("STATUS", status);
		return ctx.getContentResolver().update(AdWallContract.CONTENT_URI, values, "AD_ID = ?", new String[] {adId});
	}

	private static void saveRecord(Context ctx, AdWallInfo info, String status) {
		if (updateRecord(ctx, String.valueOf(info.adId), status) == 0) {
			ContentValues values = new ContentValues();
			values.put("PACKAGE_NAME", info.packageName);
			values.put("AD_ID", String.valueOf(info.adId));
			values.put("STATUS", status);
			ctx.getContentResolver().insert(AdWallContract.CONTENT_URI, values);
		}
	}

	// ---- server

	/**
	 * Posts the query's pairs to the url, trying up to tries times. A monitor report that does not
	 * get through is kept in the reports file for the next supplement report.
	 */
	public static byte[] getByteFromServer(Context ctx, String url, String query, int tries) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				pairs.add(new BasicNameValuePair(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1))));
			}
		}
		for (int i = 0; i < tries; i++) {
			byte[] data = HttpUtil.post(new HttpPost(url), pairs);
			if (data != null) {
				return data;
			}
		}
		if (ctx != null && url.endsWith("/monitor.do")) {
			String path = AdUtils.getPointsFilePath(ctx);
			new File(path).getParentFile().mkdirs();
			AdUtils.writeJsonFile(path, AdUtils.queryToJson(query));
		}
		return null;
	}

	private static JSONObject call(Context ctx, String action, String query) {
		return AdUtils.bytesToJson(getByteFromServer(ctx, AdConfig.serverUrl + "adWall/" + action + ".do", query, 1));
	}

	private static String session() {
		return "uuid=" + AdConfig.uuid + "&sid=" + AdConfig.sid + "&productId=" + AdConfig.productId;
	}

	private static void sendToWall(int what, int adId) {
		if (AdverWallActivity.instance != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.getData().putLong("mId", adId);
			AdverWallActivity.instance.handler.sendMessage(msg);
		}
	}
}
