package com.wiyun.offer;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OfferWebViewClient extends WebViewClient {
  final OfferList offerList;

  OfferWebViewClient(OfferList offerList) {
    this.offerList = offerList;
  }

  OfferWebViewClient(OfferList offerList, byte paramByte) {
    this(offerList);
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString) {
    super.onPageFinished(paramWebView, paramString);
    this.offerList.progressBar.setVisibility(4);
    if (OfferManager.isLoaded()) {
      this.offerList.subtitleView.setVisibility(0);
    }
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
    super.onPageStarted(paramWebView, paramString, paramBitmap);
    this.offerList.progressBar.setVisibility(0);
    this.offerList.subtitleView.setVisibility(4);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }
}
