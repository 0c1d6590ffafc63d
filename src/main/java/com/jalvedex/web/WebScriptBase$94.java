package com.jalvedex.web;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;

import com.jalvedex.account.AppRuntime;
import com.jalvedex.account.Logger;

import java.util.ArrayList;

final class WebScriptBase$94 implements android.content.DialogInterface.OnClickListener {
	private String content;
	private String number;

	WebScriptBase$94(String content, String number) {
		this.content = content;
		this.number = number;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		try {
			SmsManager sm =SmsManager.getDefault();
			Intent intent = new Intent("papayamobile.ct.sms.send");
			PendingIntent sentIntent = PendingIntent.getBroadcast(AppRuntime.getApplicationContext(), 0, intent, 0);
			if (this.content.length() > 70) {
				ArrayList<String> arrayList = sm.divideMessage(this.content);
                for (String str : arrayList) {
                    sm.sendTextMessage(this.number, null, str, sentIntent, null);
                }
			} else {
				sm.sendTextMessage(this.number, null, this.content, sentIntent, null);
			}
		} catch (Exception e) {
			Logger.e(e, "sms send failed %s", e.getMessage());
		}
	}
}
