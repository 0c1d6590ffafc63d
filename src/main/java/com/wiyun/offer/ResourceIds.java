package com.wiyun.offer;

import android.content.res.Resources;

public final class ResourceIds {

	public static int getIdResId(String resource) {
		String pkg = getPackageName2();
		Resources r = getResources2();
		return r != null ? r.getIdentifier(resource, "id", pkg) : 0;
	}

	public static int getStringResId(String resource) {
		String pkg = getPackageName2();
		Resources r = getResources2();
		return r != null ? r.getIdentifier(resource, "string", pkg) : 0;
	}

	private static String getPackageName2() {
		return OfferManager.getContext() != null ? OfferManager.getContext().getPackageName() : "";
	}

	private static Resources getResources2() {
		return OfferManager.getContext() != null ? OfferManager.getContext().getResources() : null;
	}
}
