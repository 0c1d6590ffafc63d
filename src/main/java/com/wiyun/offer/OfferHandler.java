/*
 * Handler bound to the given looper that forwards every message to the static
 * OfferManager.handleMessage, which runs on that looper's thread.
 */
package com.wiyun.offer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class OfferHandler extends Handler {
  OfferHandler(Looper looper) {
    super(looper);
  }

  @Override
  public final void handleMessage(Message msg) {
    OfferManager.handleMessage(msg);
  }
}
