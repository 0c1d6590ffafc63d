package com.jalvedex.web;

import android.app.Activity;

import com.jalvedex.account.JsonUtil;
import com.jalvedex.account.PapayaWebView;

import org.json.JSONObject;

/** Stand-in for the social SDK's page title description: {"title": ...} becomes the activity's title. */
public final class TitleJson {
    private final String title;

    public TitleJson(String json) {
        JSONObject o = JsonUtil.parseJsonObject(json);
        title = o == null ? "" : o.optString("title");
    }

    public void setTitle(PapayaWebView view) {
        Activity activity = view == null ? null : view.getOwnerActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }
}
