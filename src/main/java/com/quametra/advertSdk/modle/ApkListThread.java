package com.quametra.advertSdk.modle;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quametra.advertSdk.AdConfig;
import com.quametra.advertSdk.AdUtils;
import com.sdk.download.core.AdLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/** Once a day, when a session is open: the list of the apps that the user installed goes to the server. */
final class ApkListThread extends Thread {
	private final MonitorEngine engine;

	ApkListThread(MonitorEngine engine, String name) {
		super(name);
		this.engine = engine;
		setDaemon(true);
	}

	@Override
	public void run() {
		if (!CommQueueThread.awaitSession(engine)) {
			return;
		}
		try {
			PackageManager pm = engine.context.getPackageManager();
			JSONArray apps = new JSONArray();
			for (Object o : AdUtils.getNonSystemPackages(engine.context)) {
				PackageInfo p = (PackageInfo) o;
				AppPackageInfo app = new AppPackageInfo();
				app.packageName = p.packageName;
				app.appName = p.applicationInfo.loadLabel(pm).toString();
				app.appVersionName = p.versionName;
				app.appVersionCode = p.versionCode;
				apps.put(new JSONObject().put("packageName", app.packageName).put("appName", app.appName)
						.put("versionName", app.appVersionName).put("versionCode", app.appVersionCode));
			}
			AdvertSdkModel.getByteFromServer(engine.context, AdConfig.serverUrl + "adWall/appList.do", "uuid=" + AdConfig.uuid
					+ "&apps=" + URLEncoder.encode(apps.toString()), 2);
		} catch (Exception e) {
			AdLogger.error("[AdSDK]", "getApkList err:" + e.toString());
		}
	}
}
