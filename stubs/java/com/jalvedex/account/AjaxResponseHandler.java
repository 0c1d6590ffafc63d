package com.jalvedex.account;

import com.jalvedex.web.WebScriptBase;

import java.util.HashMap;

import org.json.JSONObject;

/** Stand-in for the social SDK's page requests: fetches a URL for a page script and calls its callback with the request id. */
public final class AjaxResponseHandler {
    private final WebScriptBase script;
    private final HashMap<String, String> contents = new HashMap<>();

    public AjaxResponseHandler(WebScriptBase script) { this.script = script; }

    public synchronized String newRemoveContent(String id) { return contents.remove(id); }
    public synchronized void clear() { contents.clear(); }
    public void cancelRequest(String id) { }

    public void startPost(JSONObject json) {
        if (json != null) {
            startRequest(json.optString("url"), json.optString("callback"), true, null, 0, null, 0);
        }
    }

    public void startRequest(final String url, final String callback, boolean async, String dbId, int scope, String key, int life) {
        AjaxRequest request = new AjaxRequest(JsonUtil.createURL(url), false);
        request.setDelegate(new RequestDelegate() {
            public void requestFinished(AjaxRequest r) {
                synchronized (AjaxResponseHandler.this) {
                    contents.put(url, StringUtil.utf8String(r.getData(), ""));
                }
                if (script.webView != null) {
                    script.webView.callJSFunc("%s('%s', 1)", callback, JsonUtil.escapeJS(url));
                }
            }

            public void requestFailed(AjaxRequest r, int code) {
                if (script.webView != null) {
                    script.webView.callJSFunc("%s('%s', 0)", callback, JsonUtil.escapeJS(url));
                }
            }
        });
        request.start(true);
    }
}
