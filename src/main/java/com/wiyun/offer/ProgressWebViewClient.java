/*
 * Shows a progress bar while a WebView page loads and hides it when loading finishes. Before a
 * link is followed, the stored WebView's current load is stopped; the base class then decides, and
 * its default lets the WebView load the link itself.
 */
package com.wiyun.offer;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class ProgressWebViewClient extends WebViewClient {

    private final ProgressBar progressBar;
    private final WebView webView;

    @Override
    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        webView.stopLoading();
        return super.shouldOverrideUrlLoading(webview, url);
    }

    ProgressWebViewClient(ProgressBar progressbar, WebView webview) {
        super();
        progressBar = progressbar;
        webView = webview;
    }
}
