package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.account.ChallengeManager;

final class WebScriptBase$87 implements Runnable {
	private WebScriptBase scriptBase;
	private int nChallengeID;

	WebScriptBase$87(WebScriptBase papayaWebView, int i) {
		this.scriptBase = papayaWebView;
		this.nChallengeID = i;
	}

	public final void run() {
		Activity ownerActivity = this.scriptBase.getOwnerActivity();
		if (ownerActivity != null) {
			new ChallengeManager(ownerActivity).acceptChallenge(this.nChallengeID);
		}
	}
}
