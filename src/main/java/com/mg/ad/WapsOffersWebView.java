package com.mg.ad;

import android.os.Bundle;

import com.waps.OffersWebView;

/**
 * 积分墙界面定制Activity
 */
public class WapsOffersWebView extends OffersWebView{

	/**
	 * WapsAd passes this class's full name as a string, so renaming or moving it breaks that
	 * lookup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
