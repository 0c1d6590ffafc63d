package com.jalvedex.web;

import com.jalvedex.account.AppUtil;
import com.jalvedex.view.HorizontalBar;

final class WebScriptBase$88 implements Runnable {
	private String barName;
	private WebScriptBase scriptBase;

	WebScriptBase$88(WebScriptBase papayaWebView, String str) {
		this.scriptBase = papayaWebView;
		this.barName = str;
	}

	public final void run() {
		HorizontalBar horiBar = (HorizontalBar) this.scriptBase.horibars.get(this.barName);
		if (horiBar != null) {
			AppUtil.removeFromSuperView(horiBar);
			this.scriptBase.horibars.remove(this.barName);
		}
	}
}
