/*
 * Both methods open the named resource relative to this class's package and decode it. On any
 * exception they log it and return null instead of throwing, and try-with-resources closes the
 * stream either way.
 */
package com.quametra.advertSdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sdk.download.core.AdLogger;

import java.io.InputStream;

// Loads images bundled as class-path resources next to this class
public class AssetImageLoader {

	public static Bitmap loadBitmap(String fileName) {
		Bitmap bitmap = null;
		try (InputStream inputStream = AssetImageLoader.class.getResourceAsStream(fileName)) {
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			AdLogger.error("[AdSDK]", "Fail to fetch image,e:" + e.toString());
		}
		return bitmap;
	}

	public static Drawable loadDrawable(String fileName) {
		Drawable drawable = null;
		try (InputStream inputStream = AssetImageLoader.class.getResourceAsStream(fileName)) {
			// The file name also serves as the drawable's source name.
			drawable = BitmapDrawable.createFromStream(inputStream, fileName);
		} catch (Exception e) {
			e.printStackTrace();
			AdLogger.error("[AdSDK]", "Fail to fetch Drawable,e:" + e.toString());
		}
		return drawable;
	}
}
