package com.jalvedex.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jalvedex.account.AppRuntime;
import com.jalvedex.account.Logger;

public class WebScriptBase$MessageReceiver extends BroadcastReceiver {
    private WebScriptBase scriptBase;

    public WebScriptBase$MessageReceiver(WebScriptBase papayaWebView) {
    	this.scriptBase = papayaWebView;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int resultCode = getResultCode();
        if (action.equals("papayamobile.ct.sms.send")) {
            switch (resultCode) { 
                case Activity.RESULT_OK:
                	Toast.makeText(
                			AppRuntime.getApplicationContext(),
                			AppRuntime.getString("sms_success"),
                			Toast.LENGTH_LONG).show();
                    break;
                default:
                	Toast.makeText(
                			AppRuntime.getApplicationContext(),
                			AppRuntime.getString("sms_failed"),
                			Toast.LENGTH_LONG).show();
                	break;
            }
            Logger.d("unregister");
			if (this.scriptBase.smsReceiver != null) {
	            AppRuntime.getApplicationContext().unregisterReceiver(this.scriptBase.smsReceiver);
	            this.scriptBase.smsReceiver = null;
			}
        }
    }
}
