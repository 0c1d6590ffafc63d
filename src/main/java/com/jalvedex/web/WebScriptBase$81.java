package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.account.JsonUtil;
import com.jalvedex.account.PapayaWebView;
import com.jalvedex.account.PhotoHelper;

final class WebScriptBase$81 implements Runnable {
	private String jsonData;
	private WebScriptBase scriptBase;

	WebScriptBase$81(WebScriptBase papayaWebView, String str) {
		this.scriptBase = papayaWebView;
		this.jsonData = str;
	}

	public final void run() {
		Activity activity = this.scriptBase.getOwnerActivity();
		PapayaWebView webView = this.scriptBase.webView;
		if (activity != null && webView != null) {
			PhotoHelper.takePhoto(webView, JsonUtil.parseJsonObject(this.jsonData));
		}
	}
}
