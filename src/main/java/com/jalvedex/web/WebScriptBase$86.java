package com.jalvedex.web;

import com.jalvedex.service.AppManager;

final class WebScriptBase$86 implements Runnable {
	private String appName;

	WebScriptBase$86(String appName) {
		this.appName = appName;
	}

	public final void run() {
		AppManager.launchApplication(this.appName);
	}
}
