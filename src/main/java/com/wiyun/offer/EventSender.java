/*
 * Posts one named event, together with the shared request parameters, to the event URL on its own
 * thread. A successful "launched" post then records the launch in the local offer table. Failures
 * are swallowed, and the HTTP client is shut down in every case.
 */
package com.wiyun.offer;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class EventSender extends Thread {
	private final String event;
	private final String appId;

	EventSender(String event, String appId) {
		super();
		this.event = event;
		this.appId = appId;
	}

	@Override
	public final void run() {
		final DefaultHttpClient client = OfferApi.createClient();
		try {
			try {
				List<BasicNameValuePair> params = NoticeClient.basicParams();
				params.add(new BasicNameValuePair("event", event));
				HttpPost request = new HttpPost(NoticeClient.eventUrl);
				// The form body is URL-encoded as UTF-8, with "event" appended after the fields
				// from basicParams.
				request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = client.execute(request);
				// Any status below 300 counts as success, so 200 or 204 passes while 404 does not.
				if (response.getStatusLine().getStatusCode() < 300) {
					// a successful "launched" event marks the offer as launched
					if ("launched".equals(event)) {
						final SQLiteDatabase db = NoticeDatabase.openDatabase();
						if (db != null) {
							try {
								String where = "ap=?";
								ContentValues values = new ContentValues();
								values.put("n", 1);
								// Sets column n to 1 on rows whose ap equals appId, the same
								// column isLaunched reads; if no row matches, nothing changes.
								db.update("na", values, where, new String[] { String.valueOf(appId) });
							} catch (Exception e) {
							} finally {
								try {
									db.close();
								} catch (Exception e) {
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
