/*
 * Web view client that drives the offer list's loading indicators. When a page starts, the
 * progress bar is shown and the subtitle hidden. When it finishes, the progress bar is hidden
 * again, and the subtitle comes back only if OfferManager reports it is loaded; otherwise it stays
 * hidden. URL loading keeps the default WebViewClient behaviour.
 */
package com.wiyun.offer;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OfferWebViewClient extends WebViewClient {
  final OfferList offerList;

  OfferWebViewClient(OfferList offerList) {
    this.offerList = offerList;
  }

  OfferWebViewClient(OfferList offerList, byte unused) {
    this(offerList);
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    this.offerList.progressBar.setVisibility(View.INVISIBLE);
    if (OfferManager.isLoaded()) {
      this.offerList.subtitleView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    this.offerList.progressBar.setVisibility(View.VISIBLE);
    this.offerList.subtitleView.setVisibility(View.INVISIBLE);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    return super.shouldOverrideUrlLoading(view, url);
  }
}
