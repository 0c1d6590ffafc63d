/*
 * Data holder for one offer's texts, icon and links, points and flags, accessed directly within
 * the package.
 */
package com.wiyun.offer;

import android.graphics.Bitmap;

import org.json.JSONObject;

public final class OfferItem {
	String appId;
	String title;
	String subtitle;
	String category;
	Bitmap icon;
	String summary;
	String iconUrl;
	String bannerUrl;
	String url;
	String trackingUrl;
	int type;
	int points;
	boolean featured;
	boolean free;
	String packageName;
	String actionUrl;
	JSONObject extra;
}
