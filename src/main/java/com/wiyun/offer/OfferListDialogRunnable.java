/*
 * Shows an alert dialog over the offer list with the given title and message. The negative button
 * only dismisses it. A positive button is added only when its text is non-empty, and clicking it
 * hands this runnable and the listener string to ConfirmClickListener.
 */
package com.wiyun.offer;

import android.app.AlertDialog;
import android.text.TextUtils;

final class OfferListDialogRunnable implements Runnable
{
  final OfferList list;
  private final String listener;
  private final String negativeText;
  private final String title;
  private final String message;
  private final String positiveText;

  OfferListDialogRunnable(OfferList list, String title, String message, String negativeText, String positiveText, String listener)
  {
    this.list = list;
    this.title = title;
    this.message = message;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
    this.listener = listener;
  }

  @Override
public final void run()
  {
    AlertDialog.Builder ab = new AlertDialog.Builder(this.list);
    ab.setTitle(this.title).setMessage(this.message).setNegativeButton(this.negativeText, null);
    // An empty or null positiveText gives a dialog with only one button.
    if (!TextUtils.isEmpty(this.positiveText)) ab.setPositiveButton(this.positiveText, new ConfirmClickListener(this, this.listener));
    ab.show();
  }
}
