/*
 * Static helpers for an ad SDK. They pick a download directory on external storage or under the
 * app's data folder, cache images and queued JSON records there, read device and network facts,
 * and launch or inspect installed packages. initPreferences must run first. On the first run it
 * saves screen metrics and device identifiers to a private SharedPreferences file. On every run it
 * copies them into AdConfig and into the density and fontScale fields that dpToPx reads. The image
 * cache and the points file both sit under the getDownloadDir path, so they move when the SD card
 * is mounted or unmounted.
 */
package com.quametra.advertSdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.net.HttpUtil;
import com.quametra.advertSdk.modle.AdvertSdkModel;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdUtils {
	/**
	 * Set by initPreferences. It is true when the stored app_time already equals today's
	 * yyyy-MM-dd date, and false on the first call of a new day or the first run ever.
	 */
	public static boolean isSameDay = false;
	/**
	 * Read from preferences by initPreferences. It is 0 until then, so dpToPx returns 0 for every
	 * input before initialization: (int)(x * 0 + 0.5) is 0.
	 */
	public static float density;
	/**
	 * Scaled text density, loaded by initPreferences from the stored fontScale value.
	 */
	public static float fontScale;

	/**
	 * 检查SD卡有效性
	 * 
	 * @return true 有效，false 无效
	 */
	public static Boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts; read-only, shared or removed states all give false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * The returned path always ends with a slash, so callers append names directly. Without an SD
	 * card it is the data directory plus data/<package>/YJFDownloads/. A null Boolean argument
	 * throws on unboxing.
	 */
	public static String getDownloadDir(Context ctx, Boolean isSdCardExists) {
		String downloadDir = "";
		if (isSdCardExists) {
			downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YJFDownloads/";
		} else {
			downloadDir = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + ctx.getPackageName()
					+ "/YJFDownloads/";
		}
		return downloadDir;
	}

	/**
	 * Decodes with the platform default charset. Returns null for null input or for text that does
	 * not parse as a JSON object, logging the parse error.
	 */
	public static JSONObject bytesToJson(byte[] bytes) {
		JSONObject jsonObject = null;
		if (bytes != null) {
			String jsonStr = new String(bytes);
			AdLogger.debug("[Util]", "Bytes2Json jsonStr: " + jsonStr);
			try {
				jsonObject = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
				AdLogger.error("[Util]", e.toString());
			}
		}
		return jsonObject;
	}

	/**
	 * Turns a=1&b=2 into {"a":"1","b":"2"}. A piece without exactly one '=' is dropped, such as
	 * "c", "c=" or "d=1=2". A repeated key keeps its last value, and values stay URL-encoded. A
	 * null query is caught and gives null.
	 */
	public static String queryToJson(String strQuery) {
		String strJson = null;
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			String[] keyValues = strQuery.split("&");
			for (int i = 0; i < keyValues.length; i++) {
				String[] keyValue = keyValues[i].split("=");
				if (keyValue != null && keyValue.length == 2) {
					jsonObj.put(keyValue[0], keyValue[1]);
				}
			}
			strJson = jsonObj.toString();
		} catch (Exception e) {
			AdLogger.debug("[Util]", "string2Json json:" + jsonObj.toString());
			e.printStackTrace();
		}
		return strJson;
	}

	/**
	 * 获取手机可用存储空间(SdCard or Rom)
	 * 
	 * @return Byte
	 */
	public static long getFreeSpace(Boolean isSdCardExists) {
		long freeSpace = 0;
		if (isSdCardExists) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			// Four blocks are held back and the count is clamped at zero. For example, 1000
			// available blocks of 4096 bytes give 996 × 4096 = 4079616 bytes. The product is
			// computed in double and cast back to long.
			long availableBlocks = stat.getAvailableBlocks() - 4;
			if (availableBlocks <= 0) {
				availableBlocks = 0;
			}
			freeSpace = (long) (availableBlocks * 1.0 * blockSize * 1.0);
		} else {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks() - 4;
			if (availableBlocks <= 0) {
				availableBlocks = 0;
			}
			freeSpace = (long) (availableBlocks * 1.0 * blockSize * 1.0);
		}
		return freeSpace;
	}

	public static void initPreferences(Context ctx) {
		AdLogger.debug("[AdSDK]", "begin to init SDK:V1.1.0(2012-5-3) Engin:V202 ...");
		AdvertSdkModel.readMetaData(ctx);
		SharedPreferences preferences = ctx.getSharedPreferences("com.quametra.advertSdk.SharedPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The widthPixels key marks that the one-time capture has run. Once it exists, this method
		// does not read the display or identifiers again.
		if (!preferences.contains("widthPixels")) {
			TelephonyManager mPhoneManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = mPhoneManager.getDeviceId();
			String imsi = mPhoneManager.getSubscriberId();
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			editor.putString("imei", imei);
			editor.putString("imsi", imsi);
			// Sizes are stored portrait-first: the smaller side always goes to widthPixels, so a
			// 1280×720 reading is saved as 720 wide and 1280 high.
			if (dm.widthPixels <= dm.heightPixels) {
				editor.putInt("widthPixels", Math.round(dm.widthPixels));
				editor.putInt("heightPixels", Math.round(dm.heightPixels));
			} else {
				editor.putInt("widthPixels", Math.round(dm.heightPixels));
				editor.putInt("heightPixels", Math.round(dm.widthPixels));
			}
			editor.putFloat("scale", dm.density);
			editor.putFloat("fontScale", dm.scaledDensity);
			// Lower-cased with spaces removed, e.g. "AB 12" becomes "ab12".
			editor.putString("model", android.os.Build.MODEL.toLowerCase().replace(" ", ""));
			editor.putString("sysVer", "Android" + android.os.Build.VERSION.RELEASE);
			String brand = "";
			// The manufacturer is preferred. The brand is used only when the manufacturer is null
			// or empty. Either one is lower-cased and URL-encoded before storing.
			if (android.os.Build.MANUFACTURER != null && !android.os.Build.MANUFACTURER.equals("")) {
				brand = android.os.Build.MANUFACTURER.toLowerCase();
			} else {
				brand = android.os.Build.BRAND.toLowerCase();
			}
			editor.putString("brand", URLEncoder.encode(brand));
			editor.commit();
		}

		// This runs on every call, so AdConfig is filled from stored values even when the capture
		// block was skipped. uuid and app_time are only read here; the capture block does not
		// write them.
		AdConfig.imei = preferences.getString("imei", "");
		AdConfig.imsi = preferences.getString("imsi", "");
		AdConfig.appTime = preferences.getString("app_time", "");
		AdConfig.widthPixels = preferences.getInt("widthPixels", 0);
		AdConfig.heightPixels = preferences.getInt("heightPixels", 0);
		density = preferences.getFloat("scale", 0f);
		fontScale = preferences.getFloat("fontScale", 0f);
		AdConfig.model = preferences.getString("model", "");
		AdConfig.sysVer = preferences.getString("sysVer", "");
		AdConfig.brand = preferences.getString("brand", "");
		AdConfig.uuid = preferences.getString("uuid", "");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		// app_time holds the last day this method ran. Writing today back means only the first
		// call of each day sees isSameDay false.
		if (!AdConfig.appTime.equals(today)) {
			isSameDay = false;
			preferences.edit().putString("app_time", today).commit();
		} else {
			isSameDay = true;
		}
		AdLogger.debug("[AdSDK]", "begin to initPreference sp:" + preferences.toString());
	}

	/*
	 * 读取json文件数据，读取后删除文件
	 */
	public static String readJsonFile(String filePath) {
		// Each line of the file is one JSON object, as appended by writeJsonFile. The lines are
		// returned together as one JSON array string, and the file is deleted so each record is
		// handed out once. Returns null if the file is absent. If reading fails the file is kept.
		String allDataArray = null;
		JSONArray jsonArr = null;
		BufferedReader bis = null;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				bis = new BufferedReader(new FileReader(file));
				jsonArr = new JSONArray();
				String line = null;
				while ((line = bis.readLine()) != null) {
					try {
						jsonArr.put(new JSONObject(line));
					} catch (JSONException e) {
						// a broken line (an interrupted append) is skipped, the others are kept
					}
				}
				AdLogger.debug("[Util]", "readJsonFile data:" + jsonArr.toString());
				// Closed before the delete. The finally block closes it a second time, which
				// BufferedReader treats as a no-op.
				bis.close();
				file.delete();
				allDataArray = jsonArr.toString();
			}
		} catch (Exception e) {
			AdLogger.error("[Util]", "readJsonFile err:" + e.toString());
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return allDataArray;
	}

	/**
	 * 写入文件
	 * 
	 * @param filePath
	 * @param json
	 */
	public static void writeJsonFile(String filePath, String json) {
		// Each call adds the string plus a line separator, giving readJsonFile one record per
		// line. The file is created when missing, and errors are logged and swallowed.
		BufferedWriter bfw = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			// The true flag opens the stream in append mode, so earlier records stay in the file.
			bfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
			bfw.write(json);
			bfw.newLine();
			AdLogger.error("[Util]", "writeJsonFile obj:" + json.toString());
		} catch (Exception e) {
			AdLogger.error("[Util]", "writeJsonFile err:" + e.toString());
			e.printStackTrace();
		} finally {
			if (bfw != null) {
				try {
					bfw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * sdk开关
	 * 
	 * @return
	 */
	public static boolean isSdkEnabled() {
		// Always true in this code.
		return true;
	}

	/**
	 * 判断平台
	 * 
	 * @return
	 */
	public static String getPlatformTag() {
		return "yjf";
	}

	/**
	 * 判断子平台
	 * 
	 * @return
	 */
	public static String getSubTag() {
		return "subYjf";
	}

	/**
	 * Starts the system package installer only if the file exists; otherwise it returns false and
	 * starts nothing. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
	 */
	public static boolean installApk(Context context, String filePath) {
		File file = new File(filePath);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		if (file.exists()) {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	/**
	 * 删除下载文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// False when the file is missing or cannot be removed.
		return file.delete();
	}

	/**
	 * 判断网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// With no active network the result is false. Otherwise the active network's isAvailable
		// decides, not whether it is connected.
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * 打开运行程序,需要程序的包名
	 * 
	 * @param context
	 * @param packageName
	 *            应用的包名
	 * @return
	 */
	public static boolean openPackage(Context context, String packageName) {
		try {
			Intent intent = new Intent();
			PackageManager packageManager = context.getPackageManager();
			// getLaunchIntentForPackage gives null for a package that is not installed or has no
			// launcher activity, which yields false.
			intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		} catch (Exception e) {
			AdLogger.debug("[Util]", "openPackage err: " + e.toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断应用是否已安装
	 * 
	 * @param context
	 * @param packageName
	 *            应用的包名
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept. An
			// unknown name throws NameNotFoundException, and the empty catch leaves installed
			// false.
			if (context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES) != null) {
				installed = true;
			}
		} catch (Exception e) {
		}
		return installed;
	}

	public static String getOperatorName(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Only the four codes listed map to a name. An empty or other code returns an empty
		// string.
		if (operator.length() > 0) {
			if (operator.equals("46000") || operator.equals("46002")) {
				return "China Mobile";
			} else if (operator.equals("46001")) {
				return "China Unicom";
			} else if (operator.equals("46003")) {
				return "China Telecom";
			}
		}
		return "";
	}

	/**
	 * 获取apn信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getApnType(Context context) {
		String netType = "NONET";
		Cursor apnCursor;
		try {
			// Without permission to read the APN table the query throws SecurityException. That
			// case, and a null cursor, both give NONET.
			apnCursor = context.getContentResolver().query(AdConfig.apnUri, new String[] { "_id", "apn", "type" }, null, null, null);
		} catch (SecurityException e) {
			return netType;
		}
		if (apnCursor == null) {
			return netType;
		}
		apnCursor.moveToFirst();
		// Only the first APN row is classed. An empty table counts as WIFIAndCMNET, a listed
		// net-style name gives WIFIAndCMNET, a listed wap-style name gives CMWAP, and any other
		// name keeps NONET.
		if (apnCursor.getCount() == 0) {
			netType = "WIFIAndCMNET";
		} else if (!apnCursor.isAfterLast()) {
			String apn = apnCursor.getString(1);
			if (apn.equalsIgnoreCase("cmnet") || apn.equalsIgnoreCase("3gnet") || apn.equalsIgnoreCase("uninet") || apn.equalsIgnoreCase("#777")
					|| apn.equalsIgnoreCase("ctnet") || apn.equalsIgnoreCase("internet")) {
				netType = "WIFIAndCMNET";
			} else if (apn.equalsIgnoreCase("cmwap") || apn.equalsIgnoreCase("3gwap") || apn.equalsIgnoreCase("uniwap")) {
				netType = "CMWAP";
			}
		} else {
			Cursor userCursor = context.getContentResolver().query(AdConfig.apnUri, null, null, null, null);
			userCursor.moveToFirst();
			String name = userCursor.getString(userCursor.getColumnIndex("user"));
			if (name.equalsIgnoreCase("ctnet")) {
				netType = "WIFIAndCMNET";
			} else {
				netType = "NONET";
			}
			userCursor.close();
		}
		apnCursor.close();
		return netType;
	}

	public static Bitmap loadLocalBitmap(Context ctx, String filePath) {
		Bitmap bitmap = null;
		File file = null;
		try {
			// Builds the same path that downloadImageToCache writes for the same string, so only
			// images cached earlier are found. Returns null when the file is missing or
			// BitmapFactory cannot decode it.
			file = new File(getDownloadDir(ctx, isSdCardMounted()) + ".res" + File.separator + URLEncoder.encode(filePath));
			if (file.exists() && file.isFile()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} else {
				AdLogger.error("[Util]", "Failed to encode image from local path:" + filePath + ",maybe the res havn't been downloaded before.");
			}
		} catch (Exception e) {
			AdLogger.error("[Util]", "Failed to encode image from local path:" + filePath + ",e:" + e.toString());
			e.printStackTrace();
		}
		return bitmap;
	}

	public static boolean downloadImageToCache(Context ctx, String imgUrl) {
		File cacheImg = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		boolean isSuccess = true;
		try {
			String downloadDir = "";
			File downloadDirFile = null;
			downloadDir = getDownloadDir(ctx, isSdCardMounted());
			downloadDir = downloadDir + ".res" + File.separator;
			// URL-encoding the whole URL makes it a single file name; for example, slashes become
			// %2F. Each URL therefore maps to exactly one file in .res.
			cacheImg = new File(downloadDir + URLEncoder.encode(imgUrl));
			// An image that is already cached returns true at once, with no request.
			if (!cacheImg.exists()) {
				downloadDirFile = cacheImg.getParentFile();
				if (!downloadDirFile.exists()) {
					AdLogger.debug("[Util]", "file parentFile:" + cacheImg.getParentFile());
					AdLogger.debug("[Util]", "mkdirs success?" + cacheImg.getParentFile().mkdirs());
				}
				HttpGet req = new HttpGet(imgUrl);
				AdLogger.debug("[Util]", "response");
				byte[] data = HttpUtil.get(req);
				// A null or empty response counts as failure and creates no file.
				if (data != null && data.length > 0) {
					AdLogger.debug("[Util]", "saveImg FromServer fullUrl:" + imgUrl);
					AdLogger.debug("[Util]", "file path = " + cacheImg.getAbsolutePath());
					AdLogger.debug("[Util]", "file can write?" + cacheImg.canWrite());
					cacheImg.createNewFile();
					// a failed write (or the flush when closing) reports failure and drops the file
					try {
						fos = new FileOutputStream(cacheImg);
						bos = new BufferedOutputStream(fos);
						bos.write(data);
					} catch (Exception e) {
						isSuccess = false;
						AdLogger.error("[Util]", "Failed to write img to loacl cacah,e:" + e.toString());
						e.printStackTrace();
					} finally {
						if (bos != null) {
							try {
								bos.close();
							} catch (Exception e) {
								isSuccess = false;
								e.printStackTrace();
							}
						}
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Removing the partial file on failure keeps the exists check on the next
						// call from treating it as a cached image.
						if (!isSuccess) {
							cacheImg.delete();
						}
					}
				} else {
					isSuccess = false;
				}
			}
		} catch (Exception e) {
			AdLogger.error("[Util]", "Failed to save img to loacl cacah,url:" + imgUrl + ",e:" + e.toString());
			e.printStackTrace();
			return false;
		}
		return isSuccess;
	}

	/**
	 * 获取扣点文件路径
	 * 
	 * @return
	 */
	public static String getPointsFilePath(Context ctx) {
		// Lives in the download directory, so the path follows the SD card state. The name joins
		// the AdConfig prefix and id with a .dat suffix.
		return getDownloadDir(ctx, isSdCardMounted()) + AdConfig.pointsFilePrefix + AdConfig.pointsFileId + ".dat";
	}

	/**
	 * dip轉pix
	 * 
	 * @param dipValue
	 * @return
	 */
	public static int dpToPx(float dipValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 3 dp gives
		// 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dipValue * density + 0.5f);
	}

	/**
	 * 获取手机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * Returns a raw List of PackageInfo in the order PackageManager lists them.
	 */
	public static List getNonSystemPackages(Context ctx) {
		List packageInfos = new ArrayList();
		List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			// 跳过系统应用和本应用
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 && !packageInfo.packageName.equalsIgnoreCase(ctx.getPackageName())) {
				packageInfos.add(packageInfo);
			}
		}
		return packageInfos;
	}

	public static String formatSizeMb(long size) {
		DecimalFormat format = new DecimalFormat("0.##");
		// Divides by 1048576 (1024 × 1024) and keeps up to two decimals with no trailing zeros.
		// 1572864 bytes gives "1.5M"; 1048576 gives "1M".
		String decimal = format.format((size * 1.0) / 1048576);
		return decimal + "M";
	}

	public static String getProgressText(double percentage) {
		DecimalFormat format = new DecimalFormat("0.0");
		// Takes a fraction, not a percent: 0.256 becomes "25.6%" followed by the cancel hint.
		String decimal = format.format(percentage * 100);
		return decimal + "%  点击取消下载";
	}
}
