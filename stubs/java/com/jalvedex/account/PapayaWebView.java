package com.jalvedex.account;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.jalvedex.web.WebViewController;

import java.net.URL;

/** Stand-in for the social SDK's page view: a WebView that runs script calls and knows its page address. */
public class PapayaWebView extends WebView {
    private final WebViewController controller;
    private URL papayaUrl;
    private boolean reusable;

    public PapayaWebView(Context context) {
        super(context);
        controller = new WebViewController(context);
    }

    public WebViewController getController() { return controller; }
    public Activity getOwnerActivity() { return AppUtil.contextAsActivity(getContext()); }
    public int getOrientation() { return getResources().getConfiguration().orientation; }
    public URL getPapayaURL() { return papayaUrl; }
    public void setPapayaURL(URL url) { papayaUrl = url; }
    public URL newURI(String s) { return JsonUtil.createURL(s, papayaUrl); }
    public boolean isRequireSid() { return true; }
    public boolean isReusable() { return reusable; }
    public void setReusable(boolean b) { reusable = b; }
    public void setGlobalReusable(boolean b) { }
    public void setRecylable(boolean b) { }
    public void setMenuEnabled(boolean b) { }

    public void callJS(String script) { evaluateJavascript(script, null); }

    public void callJSFunc(String format, Object... args) { callJS(String.format(format, args)); }
}
