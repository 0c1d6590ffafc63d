package com.wiyun.offer;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OfferWebViewClient extends WebViewClient {
  final OfferList offerList;

  private OfferWebViewClient(OfferList offerList) {
    this.offerList = offerList;
  }

  OfferWebViewClient(OfferList offerList, byte paramByte) {
    this(offerList);
  }

  @Override
  public final void onPageFinished(WebView paramWebView, String paramString) {
    super.onPageFinished(paramWebView, paramString);
    this.offerList.progressBar.setVisibility(4);
    if (OfferManager.isSubtitleEnabled()) {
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
    OfferList.access$2100(this.offerList);
    return super.shouldOverrideUrlLoading(paramWebView, paramString);
  }
}
