package com.jalvedex.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.jalvedex.account.AjaxRequest;
import com.jalvedex.account.JsonUtil;
import com.jalvedex.account.PapayaWebView;
import com.jalvedex.account.RequestDelegate;
import com.jalvedex.account.StringUtil;

import org.json.JSONObject;

/**
 * Stand-in for the social SDK's page activity. The page renderer is not rebuilt: the page at the
 * extra "init_url" (relative to the service's address) is fetched and its text shown.
 */
public class WebActivity extends Activity {
    private TextView page;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        page = newPageView(this);
        setContentView(page);
        openUrl(getIntent().getStringExtra("init_url"));
    }

    /** A scrolling text view for a page. */
    public static TextView newPageView(Activity activity) {
        TextView text = new TextView(activity);
        text.setMovementMethod(new ScrollingMovementMethod());
        text.setPadding(16, 16, 16, 16);
        return text;
    }

    /** Fetches the page and shows its text in the view. */
    public static void load(final TextView view, String url) {
        AjaxRequest request = new AjaxRequest(JsonUtil.createURL(url), false);
        request.setDelegate(new RequestDelegate() {
            public void requestFinished(AjaxRequest r) {
                view.setText(Html.fromHtml(StringUtil.utf8String(r.getData(), ""), Html.FROM_HTML_MODE_LEGACY).toString().trim());
            }

            public void requestFailed(AjaxRequest r, int code) {
                view.setText(com.jalvedex.account.AppRuntime.getString("fail_load_page"));
            }
        });
        request.start(true);
    }

    public void openUrl(String url) {
        if (StringUtil.isNotEmpty(url)) {
            load(page, url);
        }
    }

    public String getTabName() { return ""; }
    public void configByJsonData(int type, JSONObject json, PapayaWebView view) { }

    public void priaBack(int level) { finish(); }
}
