package com.jalvedex.web;

import android.app.Activity;

final class WebScriptBase$80 implements Runnable {
	private WebScriptBase scriptBase;
	private int nLevel;

	WebScriptBase$80(WebScriptBase papayaWebView, int i) {
		this.scriptBase = papayaWebView;
		this.nLevel = i;
	}

	public final void run() {
		Activity activity = this.scriptBase.getOwnerActivity();
		if (activity instanceof WebActivity) {
			((WebActivity) activity).priaBack(this.nLevel);
		}
	}
}
