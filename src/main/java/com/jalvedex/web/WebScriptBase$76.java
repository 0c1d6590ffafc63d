package com.jalvedex.web;

import com.jalvedex.account.Analytics;

final class WebScriptBase$76 implements Runnable {
	private String pageName;

	WebScriptBase$76(String pageName) {
		this.pageName = pageName;
	}

	public final void run() {
		Analytics.trackPageView(this.pageName);
	}
}
