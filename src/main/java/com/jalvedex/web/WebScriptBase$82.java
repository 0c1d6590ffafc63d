package com.jalvedex.web;

import com.jalvedex.account.AppUtil;

final class WebScriptBase$82 implements Runnable {
	private WebScriptBase scriptBase;
	private String uri;

	WebScriptBase$82(WebScriptBase papayaWebView, String str) {
		this.scriptBase = papayaWebView;
		this.uri = str;
	}

	public final void run() {
		AppUtil.openExternalUri(this.scriptBase.getOwnerActivity(), this.uri);
	}
}
