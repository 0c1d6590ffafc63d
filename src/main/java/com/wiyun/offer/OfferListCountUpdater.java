/*
 * Updates the offer list's subtitle with the coin balance from an API result, filling localized
 * format 18 with the coin name and result.coins.
 */
package com.wiyun.offer;

import com.wiyun.offer.event.ApiResult;
import com.wiyun.offer.strings.LocalizedStrings;

final class OfferListCountUpdater implements Runnable
{
  final OfferList list;
  private final ApiResult result;

  OfferListCountUpdater(OfferList list, ApiResult result)
  {
    this.list = list;
    this.result = result;
  }

  @Override
public final void run()
  {
    this.list.subtitleView.setText(String.format(LocalizedStrings.getString(18),
      new Object[] { OfferManager.getCoinName(), Integer.valueOf(this.result.coins) }));
  }
}
