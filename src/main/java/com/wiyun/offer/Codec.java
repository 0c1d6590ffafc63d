/*
 * Gathers static helpers that other parts call directly; none keeps state beyond the files it
 * reads and writes. Text becomes UTF-8 bytes before the cipher or a file write, and files and
 * response bodies are read back whole into memory.
 */
package com.wiyun.offer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.util.Md5;
import com.wiyun.offer.util.StringBytes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's shared helpers: UTF-8 text, the cipher of the keys kept in the database, files on
 * external storage, images, response bodies and small parsers.
 */
public final class Codec {
	public static String bytesToString(byte[] data) {
		return StringBytes.decode(data, "UTF-8");
	}

	public static byte[] stringToBytes(String text) {
		return StringBytes.encode(text, "UTF-8");
	}

	/** Base64 text of the bytes, e.g. for a database column. */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Encrypts text with a 16-byte key made from the given one; the same input gives the same bytes. */
	public static byte[] encrypt(String data, String key) {
		// The key is first turned into its 16-byte MD5 digest, so a key of any length fits the
		// cipher.
		return new TeaEncryptor().encrypt(stringToBytes(data), Md5.md5Bytes(key));
	}

	/** The whole file, or null when it cannot be read. */
	public static byte[] readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readAll(in);
		} catch (Exception e) {
			// Any failure, a missing file included, gives null rather than an exception, so
			// callers must check for null.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** Writes the bytes over the file, making its folders; a failure leaves no partial file. */
	public static void writeBytes(File file, byte[] data) {
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
			// Closing inside the try means a failed close also deletes the file; clearing out
			// afterwards keeps the finally block from closing it twice.
			out.close();
			out = null;
		} catch (Exception e) {
			file.delete();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static Bitmap decodeImage(byte[] data, int length) {
		return BitmapFactory.decodeByteArray(data, 0, length);
	}

	public static byte[] readResponse(HttpResponse response) throws Exception {
		InputStream in = response.getEntity().getContent();
		try {
			return readAll(in);
		} finally {
			// The stream is closed even when reading fails, and the failure still reaches the
			// caller.
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads in 4096-byte chunks until read returns -1, so the whole body ends up in memory.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A path without a scheme is taken on the API host, e.g. "/offer/icon/a.png". */
	public static String resolveUrl(String url) {
		return url.indexOf("://") >= 0 ? url : OfferApi.httpBaseUrl + (url.startsWith("/") ? "" : "/") + url;
	}

	/** The offers of a JSON array as Offer.toJsonArray writes it; entries Offer.fromJson rejects are left out. */
	public static List<Offer> parseOffers(String json) throws Exception {
		JSONArray array = new JSONArray(json);
		List<Offer> offers = new ArrayList<Offer>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Offer offer = Offer.fromJson(o);
			if (offer != null) {
				offers.add(offer);
			}
		}
		return offers;
	}

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Pixels of a length in dp on this screen. */
	public static float dp(float dp) {
		// Uses the system resources' density, e.g. 10 dp at density 1.5 gives 15 px.
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}

	/** The extension of the URL's last path part, e.g. "apk", or "" when it has none. */
	public static String getFileExtension(String url) {
		int end = url.length();
		for (char c : new char[] {'?', '#'}) {
			int i = url.indexOf(c);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		String path = url.substring(0, end);
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
	}

	/** The number in the text, or 0 when there is none. */
	public static int parseInt(String text) {
		try {
			// Null, blank or non-numeric text such as "12a" all fall to the catch and give 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
