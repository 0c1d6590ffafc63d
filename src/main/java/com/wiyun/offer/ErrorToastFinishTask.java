/*
 * Runnable that shows a short toast of localized string 14 over the offer list activity and then
 * finishes that activity. The toast is shown before finish is called.
 */
package com.wiyun.offer;

import android.widget.Toast;

import com.wiyun.offer.strings.LocalizedStrings;

final class ErrorToastFinishTask implements Runnable {
  final OfferList offerList;

  ErrorToastFinishTask(OfferList offerList) {
    this.offerList = offerList;
  }

  @Override
  public final void run() {
    Toast.makeText(this.offerList, LocalizedStrings.getString(14), Toast.LENGTH_SHORT).show();
    this.offerList.finish();
  }
}
