package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.view.WebAlertDialog;

final class WebScriptBase$75 implements Runnable {
	private int icon;
	private WebScriptBase scriptBase;
	private String message;

	WebScriptBase$75(WebScriptBase papayaWebView, int i, String s) {
		this.scriptBase = papayaWebView;
		this.icon = i;
		this.message = s;
	}

	public final void run() {
		Activity activity = this.scriptBase.getOwnerActivity();
		if (activity != null) {
			WebAlertDialog dialog = new WebAlertDialog(activity);
			dialog.setIcon(this.icon);
			dialog.setText(this.message);
			dialog.show();
		}
	}
}
