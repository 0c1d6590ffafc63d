package com.jalvedex.web;

import com.jalvedex.base.EntryActivity;
import com.jalvedex.account.AppRuntime;

final class WebScriptBase$84 implements Runnable {
	private String badgeName;
	private WebScriptBase scriptBase;
	private String tabName;
	private int type;

	WebScriptBase$84(WebScriptBase papayaWebView, int i, String str, String str2) {
		this.scriptBase = papayaWebView;
		this.type = i;
		this.tabName = str;
		this.badgeName = str2;
	}

	public final void run() {
		if (this.type == 0) {
			EntryActivity entryActivity = this.scriptBase.getTabBarActivity();
			if (entryActivity != null) {
				entryActivity.setLocalBadgeValue(this.tabName, this.badgeName);
				entryActivity.refreshBadgeValues();
			}
		} else {
			AppRuntime.getTabBadgeValues().setLabel(this.tabName, this.badgeName);
			AppRuntime.getTabBadgeValues().fireDataStateChanged();
		}
	}
}
