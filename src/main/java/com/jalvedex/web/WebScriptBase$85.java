package com.jalvedex.web;

import com.jalvedex.account.FacebookManager;

final class WebScriptBase$85 implements Runnable {
	private WebScriptBase scriptBase;

	WebScriptBase$85(WebScriptBase papayaWebView) {
		this.scriptBase = papayaWebView;
	}

	public final void run() {
		FacebookManager.login(this.scriptBase.getOwnerActivity());
	}
}
