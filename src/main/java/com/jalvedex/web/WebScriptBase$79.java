package com.jalvedex.web;

import com.jalvedex.account.ActivityNavigator;

final class WebScriptBase$79 implements Runnable {
	private String appId;
	private WebScriptBase scriptBase;
	private String param;
	private String url;

	WebScriptBase$79(WebScriptBase papayaWebView, String str, String str2, String str3) {
		this.scriptBase = papayaWebView;
		this.appId = str;
		this.url = str2;
		this.param = str3;
	}

	public final void run() {
		ActivityNavigator.openPRIALink(this.scriptBase.getOwnerActivity(), this.appId, this.url, true, this.param);
	}
}
