package com.jalvedex.web;

import com.jalvedex.account.AppUtil;
import com.jalvedex.view.HorizontalBar;

final class WebScriptBase$77 implements Runnable {
	private String barName;
	private WebScriptBase scriptBase;

	WebScriptBase$77(WebScriptBase papayaWebView, String s) {
		this.scriptBase = papayaWebView;
		this.barName = s;
	}

	public final void run() {
		HorizontalBar bar = (HorizontalBar) this.scriptBase.horibars.get(this.barName);
		if (bar != null) {
			AppUtil.removeFromSuperView(bar);
		}
	}
}
