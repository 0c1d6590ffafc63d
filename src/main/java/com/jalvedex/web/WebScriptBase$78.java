package com.jalvedex.web;

import com.jalvedex.account.Analytics;

final class WebScriptBase$78 implements Runnable {
	private String category;
	private String action;
	private String label;
	private int value;

	WebScriptBase$78(String str, String str2, String str3, int i) {
		this.category = str;
		this.action = str2;
		this.label = str3;
		this.value = i;
	}

	public final void run() {
		Analytics.trackEvent(this.category, this.action, this.label, this.value);
	}
}
