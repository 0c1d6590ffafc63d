/*
 * Client for the offer HTTP API. Request helpers such as fetchOffers, checkOffer and deductCoins
 * pack their arguments into a flat name/value array and hand it to startRequest, whose
 * low-priority HttpRequestThread calls executeRequest. That method builds a fresh client with
 * createClient, adds device fields, and signs everything with an MD5 over method, path, sorted
 * pairs and the secret key. It sends the result as a query string for GET and DELETE or as a form
 * body for POST and PUT, then passes the body and an ApiResult to ResponseParser and
 * EventDispatcher. Base URLs are shared static fields set by initHosts, which the static
 * initializer calls with sandbox off.
 */
package com.wiyun.offer;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.wiyun.offer.util.Md5;

import com.wiyun.offer.event.ApiResult;
import com.wiyun.offer.event.EventDispatcher;
import com.wiyun.offer.event.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class OfferApi {
	/**
	 * These ports, host and base URLs are set together by initHosts; changing domain has no effect
	 * on request URLs until initHosts runs again.
	 */
	static String httpPort;
	static String httpsPort;
	static String apiHost;
	static String httpsBaseUrl;
	static String httpBaseUrl;
	static String domain = "wiyun.com";

	static {
		// Runs at class load, so the base URLs are set before any request thread reads them.
		initHosts(false);
	}

	/**
	 * Reads the entity stream in 2048-byte chunks into memory and converts the bytes with
	 * Codec.bytesToString; any exception during reading or conversion returns the empty string.
	 */
	private static String readResponse(final HttpEntity entity) {
		String result = "";
		try {
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			final InputStream is = entity.getContent();
			int count = 0;
			// count starts at 0, so the first write is a no-op; each later pass writes the chunk
			// just read, and read's -1 at end of stream stops the loop before any write.
			while (count != -1) {
				os.write(buf, 0, count);
				count = is.read(buf);
			}

			buf = os.toByteArray();
			result = Codec.bytesToString(buf);
		} catch (final Exception e) {
		}

		return result;
	}

	/**
	 * POST of kind 4 whose count is the negated amount; for example, n = 5 sends count=-5.
	 */
	static void deductCoins(final int n) {
		startRequest(4, "/offer/coins", "POST", "count", String
				.valueOf(-1 * n));
	}

	/**
	 * headers alternates names and values, and executeRequest reads it in steps of two, so it
	 * needs an even length. The call returns at once, and results arrive later through
	 * EventDispatcher.
	 */
	private static void startRequest(final int kind, final String path,
			final String method, final String... headers) {
		final Thread thread = new HttpRequestThread(path, method, kind, headers);
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.setName("WiOffer HTTP thread");
		thread.start();
	}

	/**
	 * Kind 6 GET of the info endpoint; in the GET map executeRequest then sets app_key from
	 * DeviceInfo, overwriting this pair.
	 */
	static void fetchInfo(final String appKey) {
		startRequest(6, "/offer/info", "GET", "app_key", appKey);
	}

	/**
	 * Builds four fixed pairs plus one pair per extra parameter, each extra name prefixed with
	 * ex_. For example, two extras give len 6 and a 12-slot array filled through index 11. When no
	 * user id is set, wg_user_id is empty, so executeRequest drops it.
	 */
	static void checkOffer(final String offerId, final String event) {
		final String userId = OfferManager.hasUserId() ? DeviceInfo.getUserId() : "";
		final Map<String, String> map = OfferManager.getExtraParams();
		final int len = 4 + (map == null ? 0 : map.size());
		final String[] headers = new String[len * 2];
		headers[0] = "offer_id";
		headers[1] = offerId;
		headers[2] = "event";
		headers[3] = event;
		headers[4] = "wg_user_id";
		headers[5] = userId;
		headers[6] = "channel";
		headers[7] = OfferManager.getChannel();
		int i = 8;
		if (map != null) {
			for (final Map.Entry<String, String> e : map.entrySet()) {
				headers[i++] = "ex_" + e.getKey();
				headers[i++] = e.getValue();
			}
		}

		startRequest(2, "/offer/check", "POST", headers);
	}

	/**
	 * Always ends with applyResponse and postEvent. On any exception the result has statusCode
	 * 500, error set, and body null.
	 */
	static void executeRequest(String path, final String method, final int kind,
			final String... params) {
		ApiResult response = null;
		String body = null;
		DefaultHttpClient client = null;
		Locale locale;
		StringBuilder url;
		String language;
		try {
			client = createClient();

			locale = Locale.getDefault();
			// Despite its name, this holds the country code used for the POST and PUT country
			// field; it is reassigned to the language code before Accept-Language is set.
			language = locale.getCountry();
			// Uses the HTTPS base URL when Wi-Fi is connected or no proxy is set, and the plain
			// HTTP base URL otherwise; the path is appended to either.
			url = new StringBuilder(NetworkStateMonitor.isConnected()
					|| !NetworkStateMonitor.hasProxy() ? httpsBaseUrl
					: httpBaseUrl).append(path);
			final String country = Locale.getDefault().getCountry();

			HttpUriRequest request = null;
			if ("GET".equalsIgnoreCase(method) || "DELETE".equalsIgnoreCase(method)) {
				boolean first = true;
				final Map<String, String> headers = new HashMap<String, String>();
				// Copies caller pairs whose values are not empty; the device fields put after this
				// overwrite any caller pair with the same name.
				for (int length = params.length, i = 0; i < length; i += 2) {
					if (!TextUtils.isEmpty(params[i + 1])) {
						headers.put(params[i], params[i + 1]);
					}
				}

				headers.put("app_key", DeviceInfo.getAppKey());
				headers.put("device_id", DeviceInfo.getDeviceId());
				headers.put("device_uuid", DeviceInfo.getDeviceUuid());
				if (!TextUtils.isEmpty(country)) {
					headers.put("country", country);
				}
				headers.put("o", DeviceInfo.isEmulator() ? "Android Emulator"
						: "Android");
				headers.put("v", Build.VERSION.RELEASE);
				headers.put("b", Build.BRAND);
				headers.put("m", Build.MODEL);
				headers.put("c", DeviceInfo.getNetworkOperator());
				headers.put("cn", DeviceInfo.getNetworkOperatorName());
				headers.put("mn", DeviceInfo.getSimOperator());
				headers.put("cv", "1.3");
				headers.put("lat", String.valueOf(DeviceInfo.getLatitude()));
				headers.put("lon", String.valueOf(DeviceInfo.getLongitude()));
				// Signing has to follow every put, because the signature covers exactly the
				// entries present at this point and adds sig last.
				signMap(headers, method, path);

				// query string: '?' before the first pair, '&' before the others
				for (final Map.Entry<String, String> e : headers.entrySet()) {
					if (first) {
						first = false;
						final String key = e.getKey();
						String value = e.getValue();
						// Null or empty values become empty strings before UTF-8 URL encoding. The
						// query follows HashMap iteration order, which need not match the sorted
						// order used for sig.
						if (TextUtils.isEmpty(value)) {
							value = "";
						}
						url.append('?');
						url.append(key).append("=")
								.append(URLEncoder.encode(value, "UTF-8"));
					} else {
						final String key = e.getKey();
						String value = e.getValue();
						if (TextUtils.isEmpty(value)) {
							value = "";
						}
						url.append('&');
						url.append(key).append("=")
								.append(URLEncoder.encode(value, "UTF-8"));
					}
				}
			}

			// For POST and PUT the URL is only base plus path, since their pairs go in the body.
			final String requestUrl = url.toString();
			if ("GET".equalsIgnoreCase(method)) {
				request = new HttpGet(requestUrl);
			} else if ("DELETE".equalsIgnoreCase(method)) {
				request = new HttpDelete(requestUrl);
			} else if ("POST".equalsIgnoreCase(method)) {
				// Holds the same caller and device pairs as GET, but in a list, so duplicate names
				// are not collapsed; brand and model come from DeviceInfo rather than Build.
				final List<NameValuePair> headers = new ArrayList<NameValuePair>();
				final int length = params.length;
				int i = 0;
				while (i < length) {
					if (TextUtils.isEmpty(params[i + 1])) {
						i += 2;
						continue;
					} else {
						headers.add(new BasicNameValuePair(params[i],
								params[i + 1]));
						i += 2;
						continue;
					}
				}
				headers.add(new BasicNameValuePair("app_key", DeviceInfo.getAppKey()));
				headers.add(new BasicNameValuePair("device_id", DeviceInfo.getDeviceId()));
				headers.add(new BasicNameValuePair("device_uuid", DeviceInfo
						.getDeviceUuid()));
				if (!TextUtils.isEmpty(language)) {
					headers.add(new BasicNameValuePair("country", language));
				}
				headers.add(new BasicNameValuePair("o",
						DeviceInfo.isEmulator() ? "Android Emulator" : "Android"));
				headers.add(new BasicNameValuePair("v", Build.VERSION.RELEASE));
				headers.add(new BasicNameValuePair("b", DeviceInfo.getBrand()));
				headers.add(new BasicNameValuePair("m", DeviceInfo.getModel()));
				headers.add(new BasicNameValuePair("c", DeviceInfo.getNetworkOperator()));
				headers.add(new BasicNameValuePair("cn", DeviceInfo.getNetworkOperatorName()));
				headers.add(new BasicNameValuePair("mn", DeviceInfo.getSimOperator()));
				headers.add(new BasicNameValuePair("cv", "1.3"));
				headers.add(new BasicNameValuePair("lat", String.valueOf(DeviceInfo
						.getLatitude())));
				headers.add(new BasicNameValuePair("lon", String.valueOf(DeviceInfo
						.getLongitude())));

				// signPairs sorts this list in place before appending sig, so the form body goes
				// out in case-insensitive name order with sig last.
				signPairs(headers, method, path);

				final HttpPost req = new HttpPost(requestUrl);
				// The signed pairs become a UTF-8 form-encoded entity.
				req.setEntity(new UrlEncodedFormEntity(headers, "utf-8"));
				request = req;
			} else if ("PUT".equalsIgnoreCase(method)) {
				// Builds the same pair list as POST; only the request class differs.
				final List<NameValuePair> headers = new ArrayList<NameValuePair>();
				final int length = params.length;
				int i = 0;
				while (i < length) {
					if (TextUtils.isEmpty(params[i + 1])) {
						i += 2;
						continue;
					} else {
						headers.add(new BasicNameValuePair(params[i],
								params[i + 1]));
						i += 2;
						continue;
					}
				}
				headers.add(new BasicNameValuePair("app_key", DeviceInfo.getAppKey()));
				headers.add(new BasicNameValuePair("device_id", DeviceInfo.getDeviceId()));
				headers.add(new BasicNameValuePair("device_uuid", DeviceInfo
						.getDeviceUuid()));
				if (!TextUtils.isEmpty(language)) {
					headers.add(new BasicNameValuePair("country", language));
				}
				headers.add(new BasicNameValuePair("o",
						DeviceInfo.isEmulator() ? "Android Emulator" : "Android"));
				headers.add(new BasicNameValuePair("v", Build.VERSION.RELEASE));
				headers.add(new BasicNameValuePair("b", DeviceInfo.getBrand()));
				headers.add(new BasicNameValuePair("m", DeviceInfo.getModel()));
				headers.add(new BasicNameValuePair("c", DeviceInfo.getNetworkOperator()));
				headers.add(new BasicNameValuePair("cn", DeviceInfo.getNetworkOperatorName()));
				headers.add(new BasicNameValuePair("mn", DeviceInfo.getSimOperator()));
				headers.add(new BasicNameValuePair("cv", "1.3"));
				headers.add(new BasicNameValuePair("lat", String.valueOf(DeviceInfo
						.getLatitude())));
				headers.add(new BasicNameValuePair("lon", String.valueOf(DeviceInfo
						.getLongitude())));
				signPairs(headers, method, path);
				final HttpPut req = new HttpPut(requestUrl);
				req.setEntity(new UrlEncodedFormEntity(headers, "utf-8"));
				request = req;
			}

			// language switches from the country code to the language code here. A method other
			// than the four handled above leaves request null, so the next setHeader throws and
			// the generic catch reports status 500.
			language = Locale.getDefault().getLanguage();
			if (!TextUtils.isEmpty(language)) {
				request.setHeader("Accept-Language", language);
			}
			request.setHeader("Accept-Encoding", "gzip,deflate");

			final HttpResponse resp = client.execute(request);
			final int code = resp.getStatusLine().getStatusCode();
			// Because readResponse returns an empty string instead of throwing, a failed body read
			// still keeps the real status code.
			body = readResponse(resp.getEntity());

			response = new ApiResult();
			response.statusCode = code;
			response.kind = kind;
			// The caller's original params array is attached to the result unchanged.
			response.headers = params;
		} catch (SocketException e) {
			response = new ApiResult();
			response.kind = kind;
			response.statusCode = 500;
			response.error = true;
			response.headers = params;
		} catch (SocketTimeoutException e) {
			response = new ApiResult();
			response.kind = kind;
			response.statusCode = 500;
			response.error = true;
			response.headers = params;
		} catch (UnknownHostException e) {
			response = new ApiResult();
			response.kind = kind;
			response.statusCode = 500;
			response.error = true;
			response.headers = params;
		} catch (final Exception e) {
			response = new ApiResult();
			response.kind = kind;
			response.statusCode = 500;
			response.error = true;
			response.headers = params;
		} finally {
			if (client != null) {
				// Each call builds its own client, so its connection manager is shut down here
				// whether the request succeeded or failed.
				client.getConnectionManager().shutdown();
			}
		}
		ResponseParser.applyResponse(body, response);
		EventDispatcher.getInstance().postEvent(response);
	}

	/**
	 * The signature input is method, then path, then name=value for each pair in case-insensitive
	 * name order with no separators, then the secret key; its MD5 in lowercase hex becomes sig.
	 * For example, POST /offer/check with pairs b=2 and A=1 hashes "POST/offer/checkA=1b=2"
	 * followed by the key.
	 */
	private static void signPairs(final List<NameValuePair> pairs, final String method, final String path) {
		final StringBuilder builder = new StringBuilder();
		builder.append(method);
		builder.append(path);
		Collections.sort(pairs, new NameValuePairComparator());
		for (final NameValuePair pair : pairs) {
			final String value = pair.getValue();
			builder.append(pair.getName()).append('=').append(value);
		}
		builder.append(DeviceInfo.getSecretKey());

		final byte[] md5 = Md5.md5Bytes(Codec.stringToBytes(builder.toString()));
		builder.setLength(0);
		for (int i = 0; i < md5.length; ++i) {
			// & 0xFF maps the signed byte to 0..255 so %02x prints exactly two digits; byte -1
			// becomes ff.
			builder.append(String.format("%02x", md5[i] & 0xFF));
		}

		pairs.add(new BasicNameValuePair("sig", builder.toString()));
	}

	/**
	 * Uses the same scheme as signPairs, but keys sort case-sensitively in String order, so
	 * uppercase names come before lowercase. A null value is appended as the text null.
	 */
	private static void signMap(final Map<String, String> pairs, final String method, final String path) {
		final StringBuilder builder = new StringBuilder();
		builder.append(method);
		builder.append(path);
		final List<String> keys = new ArrayList<String>(pairs.keySet());
		Collections.sort(keys);
		for (final String key : keys) {
			final String value = pairs.get(key);
			builder.append(key).append('=').append(value);
		}
		builder.append(DeviceInfo.getSecretKey());

		final byte[] md5 = Md5.md5Bytes(Codec.stringToBytes(builder.toString()));
		builder.setLength(0);
		for (int i = 0; i < md5.length; ++i) {
			builder.append(String.format("%02x", md5[i] & 0xFF));
		}

		// sig is added after hashing, so it is not part of its own input.
		pairs.put("sig", builder.toString());
	}

	/**
	 * Derives host and ports from domain. The default domain gets a d. or d.sandbox. prefix, with
	 * HTTPS on 443 and HTTP on 80. The second recognised domain gets a d. prefix and plain HTTP on
	 * port 80 for both base URLs. Any other domain is used as the host directly, with plain HTTP
	 * on 8081. sandbox matters only for the default domain.
	 */
	static void initHosts(final boolean sandbox) {
		if (domain.equals("wiyun.com")) {
			if (sandbox) {
				httpPort = "80";
				httpsPort = "443";
				apiHost = "d.sandbox." + domain;
				httpsBaseUrl = "https://" + OfferApi.apiHost + ":"
						+ OfferApi.httpsPort;
				httpBaseUrl = "http://" + OfferApi.apiHost + ":"
						+ OfferApi.httpPort;
			} else {
				httpPort = "80";
				httpsPort = "443";
				apiHost = "d." + domain;
				httpsBaseUrl = "https://" + OfferApi.apiHost + ":"
						+ OfferApi.httpsPort;
				httpBaseUrl = "http://" + OfferApi.apiHost + ":"
						+ OfferApi.httpPort;
			}
		} else if (domain.equals("wiyun.net")) {
			httpPort = "80";
			httpsPort = "80";
			apiHost = "d." + domain;
			httpsBaseUrl = "http://" + OfferApi.apiHost + ":" + OfferApi.httpsPort;
			httpBaseUrl = "http://" + OfferApi.apiHost + ":" + OfferApi.httpPort;
		} else {
			httpPort = "8081";
			httpsPort = "8081";
			apiHost = domain;
			httpBaseUrl = "http://" + OfferApi.apiHost + ":" + OfferApi.httpPort;
			httpsBaseUrl = "http://" + OfferApi.apiHost + ":" + OfferApi.httpsPort;
		}
	}

	/**
	 * True whenever the host contains sandbox; with the default domain, that follows
	 * initHosts(true).
	 */
	public static boolean isSandbox() {
		return OfferApi.apiHost.indexOf("sandbox") != -1;
	}

	/**
	 * Builds a new client for each request, with HTTP registered on 80 and HTTPS on 443; if HTTPS
	 * registration throws, the client has HTTP only. Connect and read timeouts are 30 s on Wi-Fi
	 * and 90 s otherwise, and off Wi-Fi the default proxy is used when one is set.
	 */
	static DefaultHttpClient createClient() {
		final boolean wifi = NetworkStateMonitor.isConnected();
		final SchemeRegistry scheme = new SchemeRegistry();
		scheme.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		try {
			scheme.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		} catch (final Exception e) {
		}
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpConnectionParams.setConnectionTimeout(params, wifi ? 30000 : 90000);
		HttpConnectionParams.setSoTimeout(params, wifi ? 30000 : 90000);
		// Each client gets its own thread-safe connection manager, which executeRequest shuts down
		// after its call.
		final ClientConnectionManager cm = new ThreadSafeClientConnManager(params, scheme);
		final DefaultHttpClient client = new DefaultHttpClient(cm, params);
		client.addResponseInterceptor(responseInterceptor);

		if (!wifi && NetworkStateMonitor.hasProxy()) {
			final HttpHost proxy = NetworkStateMonitor.getProxyHost();
			if (proxy != null) {
				client.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}

		return client;
	}

	/**
	 * One interceptor instance is shared by every client that createClient builds.
	 */
	private static HttpResponseInterceptor responseInterceptor = new ResponseInterceptor();

	/**
	 * Kind 1 GET; a null or empty tag or channel is left out of the query instead of being sent
	 * empty.
	 */
	static void fetchOffers(final String tag) {
		startRequest(1, "/offer/offers", "GET", "tag", tag, "channel", OfferManager.getChannel());
	}

	/**
	 * Kind 3 GET of the same path that deductCoins POSTs to; executeRequest overwrites this
	 * app_key with the same DeviceInfo value.
	 */
	static void fetchCoins() {
		startRequest(3, "/offer/coins", "GET", "app_key", DeviceInfo.getAppKey());
	}

	/**
	 * Logs the message at error level, then throws IllegalArgumentException, so it never returns
	 * normally.
	 */
	protected static void fail(final String message) {
		Log.e("WiYun", message);
		throw new IllegalArgumentException(message);
	}
}
