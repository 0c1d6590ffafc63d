package com.jalvedex.web;

import com.jalvedex.view.WebMenuView;

final class WebScriptBase$8 implements Runnable {
	private String menuName;
	private WebScriptBase scriptBase;

	WebScriptBase$8(WebScriptBase papayaWebView, String s) {
		this.scriptBase = papayaWebView;
		this.menuName = s;
	}

	public final void run() {
		WebMenuView menuView = (WebMenuView) this.scriptBase.menus.get(this.menuName);
		if (menuView != null) {
			menuView.pack();
		}
	}
}
