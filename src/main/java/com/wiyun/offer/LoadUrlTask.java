/*
 * Runnable that loads the offer list's web view with the builder's text. The text is read only
 * when run executes, so appends made before then still count.
 */
package com.wiyun.offer;

final class LoadUrlTask implements Runnable {
  private final StringBuilder urlBuilder;
  final OfferList offerList;

  LoadUrlTask(OfferList offerList, StringBuilder urlBuilder) {
    this.offerList = offerList;
    this.urlBuilder = urlBuilder;
  }

  @Override
  public final void run() {
    this.offerList.webView.loadUrl(urlBuilder.toString());
  }
}
