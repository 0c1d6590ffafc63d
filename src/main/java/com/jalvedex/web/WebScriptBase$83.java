package com.jalvedex.web;

import com.jalvedex.account.AppRuntime;

final class WebScriptBase$83 implements Runnable {
	private String accountId;
	private String accountName;
	private int type;

	WebScriptBase$83(int i, String accountId, String accountName) {
		this.type = i;
		this.accountId = accountId;
		this.accountName = accountName;
	}

	public final void run() {
		AppRuntime.getSession().addIMAccount(this.type, this.accountId, this.accountName);
	}
}
