package com.jalvedex.social;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvedex.account.AppRuntime;

/** Stand-in for the social SDK's welcome screen: shows its greeting. */
public class SocialRegistrationActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TextView text = new TextView(this);
        text.setText(AppRuntime.getString("papaya_welcome"));
        setContentView(text);
    }
}
