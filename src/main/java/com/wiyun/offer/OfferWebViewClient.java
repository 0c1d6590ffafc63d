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

  OfferWebViewClient(OfferList offerList, byte paramByte) {
    this(offerList);
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString) {
    super.onPageFinished(paramWebView, paramString);
    this.offerList.progressBar.setVisibility(View.INVISIBLE);
    if (OfferManager.isLoaded()) {
      this.offerList.subtitleView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
    super.onPageStarted(paramWebView, paramString, paramBitmap);
    this.offerList.progressBar.setVisibility(View.VISIBLE);
    this.offerList.subtitleView.setVisibility(View.INVISIBLE);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }
}
