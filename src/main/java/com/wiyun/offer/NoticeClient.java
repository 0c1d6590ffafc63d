/*
 * Shares a main-looper handler and the event URL between static methods; start must run first,
 * because processQueue posts to the handler.
 */
package com.wiyun.offer;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The notice part: tells the event server once a device that this app has been launched. The
 * apps that use the SDK share the record (winotice.db and its lock on external storage); an event
 * that could not be sent goes again when a network comes up.
 */
final class NoticeClient {
	static String eventUrl;
	static CallbackHandler handler;

	static void start(Context context) {
		// The URL is built from the base URL at this moment, so the hosts must be set before
		// start.
		eventUrl = OfferApi.httpBaseUrl + "/offer/event";
		handler = new CallbackHandler(Looper.getMainLooper());
		context.registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		new BackgroundWorker().start();
	}

	/**
	 * Every event request carries the app key, both device ids and this app's package name.
	 */
	static List<BasicNameValuePair> basicParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("app_key", DeviceInfo.getAppKey()));
		params.add(new BasicNameValuePair("device_id", DeviceInfo.getDeviceId()));
		params.add(new BasicNameValuePair("device_uuid", DeviceInfo.getDeviceUuid()));
		params.add(new BasicNameValuePair("pkg", OfferManager.getContext().getPackageName()));
		return params;
	}

	/** Records this app as installed and hands on its launch event until one has been delivered. */
	static void processQueue() {
		String app = OfferManager.getContext().getPackageName();
		// When the lock is already held, this pass does nothing and no event is queued.
		if (!LockFile.tryAcquire(app)) {
			return;
		}
		try {
			SQLiteDatabase db = NoticeDatabase.openDatabase();
			if (db == null) {
				return;
			}
			try {
				ContentValues values = new ContentValues();
				values.put("ap", app);
				values.put("i", 1);
				// CONFLICT_IGNORE keeps one row per package: a later launch leaves the existing
				// row as it is.
				db.insertWithOnConflict("na", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			} finally {
				// The database is closed before the launched check, and the finally block releases
				// the lock on every path, the null-database return included.
				db.close();
			}
			if (!NoticeDatabase.isLaunched(app)) {
				handler.sendMessage(handler.obtainMessage(111, new DispatchItem("launched", app)));
			}
		} finally {
			LockFile.release(app);
		}
	}
}
