package com.jalvedex.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalvedex.account.PapayaWebView;

import org.json.JSONObject;

/** Stand-in for the social SDK's page menu (its items are not rebuilt). */
public class WebMenuView extends LinearLayout {
    public WebMenuView(Context context, String id) { super(context); }

    public void setJsonData(JSONObject json, PapayaWebView view) { }
    public void pack() { requestLayout(); }
}
