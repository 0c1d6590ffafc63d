/*
 * Shared static helpers for an Android feature: pixel conversion, bitmap rounding and rotation,
 * tolerant JSON access, file and stream reading, MD5 and hex formatting, token creation and
 * reflective class loading. Most methods catch their own exceptions, log them under one
 * "CrossPromotion" tag through logError or logWarning, and return a default value, null or an
 * empty array instead of throwing. readAllBytes and openDecompressedStream are the exceptions and
 * pass IOException on to the caller.
 */
package com.jalvedex.cross.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.zip.Adler32;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrossUtils {

	private static byte[] EMPTY_BYTES = new byte[0];

	private static char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static int dipToPx(Context context, int dip) {
		if (context == null) {
			logError(null, "context is null for rp");
			// With no context there is no density to apply, so the value comes back unscaled.
			return dip;
		} else if (dip > 0) {

			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();
			// Rounds to the nearest pixel; for example, 10 dip at density 2.75 gives 27.5 + 0.5 =
			// 28.
			return (int) ((dip * displayMetrics.density) + 0.5f);
		} else {
			// Zero and negative values are returned unchanged, so negative size constants survive
			// unscaled.
			return dip;
		}
	}

	public static Bitmap roundCorners(Bitmap source, float radius) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so pixels outside the rounded rectangle stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, radius, radius, paint);

		// keep only the source pixels that fall inside the rounded mask
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);
		return output;
	}

	/**
	 * When rotation produces a new bitmap, the input is recycled, so callers must use only the
	 * returned bitmap afterwards.
	 */
	public static Bitmap rotateBitmap(Bitmap bm, int rotateAngle) {
		if (rotateAngle == 0 || bm == null) {
			return bm;
		}
		Matrix m = new Matrix();
		m.setRotate(rotateAngle, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		Bitmap bmRotate = null;
		try {
			bmRotate = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), m, true);
			if (bm != bmRotate) {
				bm.recycle();
				bm = bmRotate;
			}

		} catch (OutOfMemoryError e) {
		}
		return bm;
	}

	/**
	 * Returns defaultValue when the object is null or the key is missing or not readable as an
	 * int.
	 */
	public static int optInt(JSONObject jsonObject, String key,
			int defaultValue) {
		if (jsonObject != null) {
			try {
				defaultValue = jsonObject.getInt(key);
			} catch (JSONException e) {
				logError(e, "get String value json error");
			}
		}
		return defaultValue;
	}

	public static String optString(JSONObject jsonObject, String key,
			String defaultValue) {
		if (jsonObject != null) {
			String value = defaultValue;
			try {
				value = jsonObject.getString(key);
			} catch (JSONException e) {
				logError(e, "get String value json error");
			}
			defaultValue = value;
		}
		return defaultValue;
	}

	private static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0, len = bytes.length; i < len; i++) {
			final int b = bytes[i] & 0xff;
			// High nibble first, in lowercase; the byte 0x0A becomes "0a" and -1 becomes "ff".
			chars[2 * i] = HEX_DIGITS[b >> 4];
			chars[2 * i + 1] = HEX_DIGITS[b & 0xF];
		}
		return new String(chars);
	}

	public static JSONObject getJsonObject(JSONObject json, String name) {
		JSONObject jsonObject = null;
		try {
			// json must be non-null; only JSONException is caught, and it yields null.
			jsonObject = json.getJSONObject(name);
		} catch (JSONException e) {
			logError(e, "get String value json error");
		}
		return jsonObject;
	}

	public static void startActivitySafely(Context context, Intent intent) {
		try {
			// Any failure to launch, such as no matching activity, is logged and swallowed.
			context.startActivity(intent);
		} catch (Exception e) {
			logError(e, "start activity error");
		}
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void logError(Exception e, String message) {
		if (e != null) {
			e.printStackTrace();
		}
		Log.e("CrossPromotion", message);
	}

	public static boolean isFullscreen(Activity activity) {
		// FLAG_FULLSCREEN counts whatever other flags are set with it
		if ((WindowManager.LayoutParams.FLAG_FULLSCREEN & activity
				.getWindow().getAttributes().flags) != 0) {
			return true;
		} else {
			String message = "current activity is NOT fullscreen is "
					+ activity.getWindow().getAttributes().flags;
			return false;
		}
	}

	/**
	 * Returns true when there was nothing to close or close succeeded, and false only when close
	 * threw.
	 */
	private static boolean closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
				return true;
			} catch (IOException e) {
				logError(e, "Failed to close IO" + c.toString());
				return false;
			}
		}
		return true;
	}

	public static boolean writeBytesToFile(File file, byte[] bytes) {
		boolean result = false;
		if (file != null && bytes != null) {
			OutputStream os = null;
			try {
				// Creating the stream truncates an existing file before the new bytes are written.
				os = new FileOutputStream(file);
				os.write(bytes);
				result = true;
			} catch (IOException e) {
				logError(e, "Failed to write bytes " + file.getPath());
			} finally {
				closeQuietly(os);
			}
		}
		return result;
	}

	public static byte[] loadBytesFromFile(File file) {
		byte[] bytes = null;
		if (file != null && file.exists()) {
			try {
				InputStream inputStream = new FileInputStream(file);
				// readStreamBytes closes the stream and returns an empty array on a read failure,
				// so null means only that the file was absent.
				bytes = readStreamBytes(inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				logError(e, "Failed to load dataFromFile " + file.getPath());
			}
		}
		return bytes;
	}

	public static byte[] readStreamBytes(InputStream inputStream) {
		if (inputStream == null) {
			// The same shared empty array is returned for a null stream and for a failed read.
			return EMPTY_BYTES;
		}
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		try {
			while ((length = inputStream.read(buffer)) != -1) {
				result.write(buffer, 0, length);
			}
			return result.toByteArray();
		} catch (IOException e) {
			logError(e, "Failed to load dataFromStream");
		} finally {
			// Runs on both the success and failure paths, so the caller's stream is always closed.
			closeQuietly(inputStream);
		}
		return EMPTY_BYTES;
	}

	public static InputStream openDecompressedStream(URLConnection connection)
			throws IOException {
		InputStream input = connection.getInputStream();
		String encoding = connection.getContentEncoding();
		// The header match ignores case and looks for a substring; gzip is checked before deflate,
		// and any other encoding returns the raw stream.
		if (encoding != null && encoding.toLowerCase().contains("gzip")) {
			input = new GZIPInputStream(input);
		} else if (encoding != null
				&& encoding.toLowerCase().contains("deflate")) {
			input = new InflaterInputStream(input);
		}
		return input;
	}

	private static String md5Hex(byte[] bytes) {
		String result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(bytes);

			// The 16-byte digest becomes 32 lowercase hex characters.
			result = toHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			logError(e, "Failed to compute md5");
		}
		return result;
	}

	public static void logWarning(Exception e, String message) {
		if (e != null) {
			e.printStackTrace();
		}
		Log.w("CrossPromotion", message);
	}

	public static boolean isPortrait(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static boolean fileExists(File file) {
		return file != null && file.exists();
	}

	public static byte[] readAllBytes(InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];

		int length;

		while ((length = inputStream.read(buffer)) != -1) {
			os.write(buffer, 0, length);
		}
		// The stream is closed only after a complete read; when read throws, it stays open for the
		// caller to handle.
		inputStream.close();
		byte[] data = os.toByteArray();
		os.close();

		return data;
	}

	public static int getTitleBarHeight(Activity act) {
		Rect rect = new Rect();
		Window win = act.getWindow();

		win.getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame marks the bottom edge of the status bar.
		int statusBarHeight = rect.top;

		int contentViewTop = win.findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		// The gap between the content view's top and the status bar is taken as the title bar
		// height.
		return Math.abs(contentViewTop - statusBarHeight);
	}

	public static String md5(String raw) {
		// A null string hashes the same as an empty one, because getUtf8Bytes maps null to an
		// empty array.
		return md5Hex(getUtf8Bytes(raw));
	}

	public static void warn(String message) {
		Log.w("CrossPromotion", message);
	}

	public static void logInfo(String message) {
		Log.i("CrossPromotion", message);
	}

	private static byte[] getUtf8Bytes(String s) {
		try {
			return s != null ? s.getBytes("UTF-8") : new byte[0];
		} catch (Exception e) {
			logWarning(e, "Failed to getBytes: " + s);
			return new byte[0];
		}
	}

	public static JSONObject parseJsonObject(String s) {
		JSONObject result;

		try {
			result = new JSONObject(s);
		} catch (JSONException e) {
			// On malformed text an empty object comes back, so callers get an object to query
			// rather than an exception.
			logWarning(e, "Failed to parseJsonObject," + s);
			result = new JSONObject();
		}

		return result;
	}

	public static String generateToken() {
		Random random = new Random();
		byte[] buf = new byte[16];
		random.nextBytes(buf);
		// These four slots are zeroed before the checksum, so a checker can zero the same slots,
		// recompute Adler-32 and compare.
		buf[2] = (byte) 0;
		buf[5] = (byte) 0;
		buf[12] = (byte) 0;
		buf[13] = (byte) 0;
		Adler32 adler = new Adler32();
		adler.update(buf);

		// embed the masked Adler-32 checksum bytes into the cleared slots
		long checksum = adler.getValue();
		// Each of the four checksum bytes, low byte first, is XORed with its own fixed mask and
		// stored in one cleared slot.
		buf[2] = (byte) ((0x0F) ^ (checksum & 0xFF));
		buf[5] = (byte) ((0x71) ^ ((checksum >> 8) & 0xFF));
		buf[12] = (byte) ((0x77) ^ ((checksum >> 16) & 0xFF));
		buf[13] = (byte) ((0x6A) ^ ((checksum >> 24) & 0xFF));
		// The 16 bytes become a 32-character hex token.
		return toHex(buf);
	}

	public static JSONArray parseJsonArray(String s) {
		JSONArray ary;

		try {
			ary = new JSONArray(s);
		} catch (JSONException e) {
			logWarning(e, "Failed to parseJsonArray array = " + s);
			ary = new JSONArray();
		}

		return ary;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean classExists(String qualifiedClassName) {
		boolean result;
		try {
			// Catching Throwable also turns linkage and initializer errors into false; forName
			// also runs the class's static initialization.
			Class.forName(qualifiedClassName);
			result = true;
		} catch (Throwable e) {
			result = false;
		}
		return result;
	}

	public static Object newInstanceOf(String qualifiedClassName) {
		Object result;
		try {
			Class<?> c = Class.forName(qualifiedClassName);
			// Requires an accessible no-argument constructor; any failure gives null.
			result = c.newInstance();
		} catch (Throwable e) {
			result = null;
		}
		return result;
	}

	public static int parseInt(String s, int defaultValue) {
		if (s != null) {
			try {
				// Unparseable text such as "12a" logs a warning and returns defaultValue.
				defaultValue = Integer.parseInt(s);
			} catch (Exception e) {
				logWarning(e, "failed to parse int (" + s
						+ ") using default value :" + defaultValue);
			}
		}
		return defaultValue;
	}
}
