/*
 * Shows the stored message as a short toast, using the offer list activity as the context.
 */
package com.wiyun.offer;

import android.widget.Toast;

final class OfferListMessageRunnable implements Runnable
{
  final OfferList list;
  private final String message;

  OfferListMessageRunnable(OfferList list, String message)
  {
    this.list = list;
    this.message = message;
  }

  @Override
public final void run()
  {
    Toast.makeText(this.list, this.message, Toast.LENGTH_SHORT).show();
  }
}
