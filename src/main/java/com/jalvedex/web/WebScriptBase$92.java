package com.jalvedex.web;

import com.jalvedex.account.PapayaWebView;

final class WebScriptBase$92 implements Runnable {
	private WebScriptBase scriptBase;
	private int nMenu;

	WebScriptBase$92(WebScriptBase papayaWebView, int i) {
		this.scriptBase = papayaWebView;
		this.nMenu = i;
	}

	public final void run() {
		PapayaWebView papayaWebView = this.scriptBase.getWebView();
		if (papayaWebView != null) {
			papayaWebView.setMenuEnabled(this.nMenu > 0);
		}
	}
}
