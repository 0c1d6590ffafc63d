package com.jalvedex.web;

import com.jalvedex.account.AppRuntime;

final class WebScriptBase$90 implements Runnable {
	public final void run() {
		AppRuntime.session.tryLogin();
	}
}
