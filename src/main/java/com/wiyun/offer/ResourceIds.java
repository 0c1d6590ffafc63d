/*
 * Looks up resource ids by name in the package of OfferManager's context, using
 * Resources.getIdentifier with type "id" or "string". Without a context both lookups return 0, the
 * same value getIdentifier gives for an unknown name.
 */
package com.wiyun.offer;

import android.content.res.Resources;

public final class ResourceIds {

	public static int getIdResId(String resource) {
		String pkg = getPackageName();
		Resources r = getResources();
		return r != null ? r.getIdentifier(resource, "id", pkg) : 0;
	}

	public static int getStringResId(String resource) {
		String pkg = getPackageName();
		Resources r = getResources();
		return r != null ? r.getIdentifier(resource, "string", pkg) : 0;
	}

	private static String getPackageName() {
		return OfferManager.getContext() != null ? OfferManager.getContext().getPackageName() : "";
	}

	private static Resources getResources() {
		return OfferManager.getContext() != null ? OfferManager.getContext().getResources() : null;
	}
}
