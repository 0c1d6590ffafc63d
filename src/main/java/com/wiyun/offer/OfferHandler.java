package com.wiyun.offer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class OfferHandler extends Handler {
  OfferHandler(Looper paramLooper) {
    super(paramLooper);
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    OfferManager.handleMessage(paramMessage);
  }
}
