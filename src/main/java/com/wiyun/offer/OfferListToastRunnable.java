/*
 * Shows localized string 7 as a short toast over the offer list activity.
 */
package com.wiyun.offer;

import android.widget.Toast;

import com.wiyun.offer.strings.LocalizedStrings;

final class OfferListToastRunnable implements Runnable
{
  final OfferList list;

  OfferListToastRunnable(OfferList list)
  {
    this.list = list;
  }

  @Override
public final void run()
  {
    Toast.makeText(this.list, LocalizedStrings.getString(7), Toast.LENGTH_SHORT).show();
  }
}
