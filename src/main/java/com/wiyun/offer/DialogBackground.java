/*
 * Decodes an embedded byte array into a Drawable, and returns null if decoding throws, so callers
 * must handle a missing background.
 */
package com.wiyun.offer;

import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;

public final class DialogBackground {

	public static Drawable createDrawable() {
		try {
			return Drawable.createFromStream(new ByteArrayInputStream(DialogBackgroundData.BYTES), "wy_dialog_bg");
        } catch (Exception e) {
            return null;
        }
	}
}
