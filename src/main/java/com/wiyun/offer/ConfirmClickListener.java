/*
 * Dialog click handler that, whichever button is pressed, sends its stored message to the owner's
 * list through sendResponse, with an empty second argument and false.
 */
package com.wiyun.offer;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  private final String message;
  final OfferListDialogRunnable owner;

  ConfirmClickListener(OfferListDialogRunnable owner, String message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.owner.list.sendResponse(this.message, "", false);
  }
}
