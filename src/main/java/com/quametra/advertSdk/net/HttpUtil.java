/*
 * Sends HTTP GET and form-encoded POST requests through one shared Apache HttpClient and returns
 * the response body as bytes, or null on failure. get and post set their timeouts and then call
 * executeRequest. executeRequest rewrites the request on a cmwap network, runs it, and turns any
 * other status into null. The callers then accept only status 200 and read the entity. finalize
 * shuts down the shared connection manager, so a later call builds a new client.
 */
package com.quametra.advertSdk.net;

import com.sdk.download.core.AdLogger;
import com.quametra.advertSdk.modle.MonitorEngine;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
	private static HttpClient client = null;

	/**
	 * Exactly one of requestGet and requestPost is used, chosen by isHttpGet, and the other may be
	 * null. Returns the response for status 200 or 206, and null for any other status or when
	 * execution throws.
	 */
	private static HttpResponse executeRequest(HttpClient client,
			HttpGet requestGet, HttpPost requestPost, boolean isHttpGet) {
		HttpResponse response = null;
		try {
			AdLogger.debug(
					"[net]",
					new StringBuilder("submit to server. isHttpGet?")
							.append(isHttpGet).toString());

			// On cmwap, send the request to the gateway proxy and pass the
			// original host in the X-Online-Host header
			if (MonitorEngine.getInstance().isCmwapNetwork()) {
				String url = isHttpGet ? requestGet.getURI().toURL()
						.toString() : requestPost.getURI().toURL().toString();

				AdLogger.debug(
						"[net]",
						"using cmwap to connect to internet,prepare to modify the url:"
								+ url);

				String proxyUrl = null;

				if ((url != null) && (!url.equals(""))) {
					String path = url.replaceFirst("http://", "");
					proxyUrl = "http://10.0.0.172"
							+ path.substring(path.indexOf("/"), path.length());
				}

				String host = null;

				if ((url != null) && (!url.equals(""))) {
					host = url.replaceFirst("http://", "");
					host = host.substring(0, host.indexOf("/"));
				}

				if (isHttpGet) {
					requestGet.setURI(URI.create(proxyUrl));
					requestGet.setHeader("X-Online-Host", host);
				} else {
					requestPost.setURI(URI.create(proxyUrl));
					requestPost.setHeader("X-Online-Host", host);
				}

				AdLogger.debug("[net]", "current url is:" + proxyUrl + " , host is:"
						+ host);
			}

			if (isHttpGet) {
				response = client.execute(requestGet);
			} else {
				response = client.execute(requestPost);
			}

			StatusLine status = response.getStatusLine();
			AdLogger.debug(
					"[net]",
					new StringBuilder("get response from server.read the status:")
							.append(status.getStatusCode()).toString());
			// 206 passes here, but get and post read bodies only for 200, so a 206 still ends as
			// null there.
			if ((status.getStatusCode() == HttpStatus.SC_OK)
					|| (status.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT)) {
				AdLogger.debug("[net]",
						"successful to get response from server");
			} else {
				String content = "Failed to fetch error content";
				// The error body is read only for the log, and a failed read keeps the placeholder
				// text.
				try {
					content = new String(EntityUtils.toByteArray(response
							.getEntity()));
				} catch (Exception e) {
					AdLogger.debug(
							"[net]",
							"Failed to fetch error content.e:" + e.toString());
					e.printStackTrace();
				}
				AdLogger.error("[net]",
						new StringBuilder("Failed to submit! status code：")
								.append(status.getStatusCode()).append(
										",content:").append(content)
								.toString());

				// Dropping the response makes callers treat any other status like a failed
				// request.
				response = null;
			}
		} catch (Exception e2) {
			AdLogger.error("[net]", "Failed to get Response after submit,"
					+ e2.toString());
			e2.printStackTrace();
		}
		return response;
	}

	/**
	 * Synchronized so that concurrent first calls build only one client. Only the http scheme on
	 * port 80 is registered, and waiting for a pooled connection is limited to 2500 ms.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpClientParams.setRedirecting(params, true);
			ConnManagerParams.setTimeout(params, 2500L);
			SchemeRegistry schemeRegistry = new SchemeRegistry();

			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			client = new DefaultHttpClient(cm, params);
		}
		return client;
	}

	public static byte[] get(HttpGet request) {
		byte[] result = null;
		try {
			HttpClient httpClient = getHttpClient();
			// These timeouts are written into the shared client's params on every call, so they
			// stay in force until the next get or post sets its own. GET uses 5 s to connect and 6
			// s for reads.
			httpClient.getParams().setIntParameter(
					"http.connection.timeout", 5000);
			httpClient.getParams().setIntParameter("http.socket.timeout", 6000);
			HttpResponse response = executeRequest(httpClient, request, null,
					true);
			if ((response != null) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					result = EntityUtils.toByteArray(entity);
					// Consuming the entity releases the connection back to the pooled manager.
					entity.consumeContent();
					AdLogger.debug("[net]", "successful to read "
							+ result.length + " from Server.");
				} else {
					AdLogger.debug("[net]",
							"Have not get any data from the response,url:"
									+ request.getURI());
				}
			} else {
				AdLogger.debug("[net]",
						"Have not get any response from the server,url:"
								+ request.getURI());
			}
		} catch (Exception e) {
			// Any exception, including a failed body read, is logged and leaves the result null.
			AdLogger.error("[net]",
					"Exception when communicate to server,"
							+ request.getURI() + " e:" + e.toString());
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] post(HttpPost request, List data) {
		byte[] result = null;
		try {
			HttpClient httpClient = getHttpClient();
			// POST allows 11 s to connect and 12 s for reads, written into the same shared params.
			httpClient.getParams().setIntParameter(
					"http.connection.timeout", 11000);
			httpClient.getParams().setIntParameter(
					"http.socket.timeout", 12000);
			// The form body is set before executeRequest, which may then replace the URI for
			// cmwap.
			request.setEntity(new UrlEncodedFormEntity(data));
			HttpResponse response = executeRequest(httpClient, null, request,
					false);
			if ((response != null) && (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					result = EntityUtils.toByteArray(entity);
					entity.consumeContent();
					AdLogger.debug("[net]",
							"successful to read " + result.length
									+ " from Server.");
				} else {
					AdLogger.debug("[net]",
							"Have not get any data from the response,url:"
									+ request.getURI());
					// With no entity, post returns an empty array while get returns null. This
					// lets post callers tell a bodyless 200 apart from a failure.
					result = new byte[0];
				}
			} else {
				AdLogger.debug("[net]",
						"Have not get any response from the server,url:"
								+ request.getURI());
			}
		} catch (Exception e) {
			AdLogger.error("[net]",
					"Exception when communicate to server,"
							+ request.getURI());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Shuts down the static client's connection manager and clears the reference, so the next
	 * getHttpClient call builds a fresh client.
	 */
	@Override
	public final void finalize() {
		if ((client == null) || (client.getConnectionManager() == null))
			return;
		client.getConnectionManager().shutdown();
		client = null;
	}
}
