package com.wiyun.offer;

import com.wiyun.offer.event.ApiResult;
import com.wiyun.offer.strings.LocalizedStrings;

final class OfferListCountUpdater implements Runnable
{
  final OfferList list;
  private final ApiResult item;

  OfferListCountUpdater(OfferList l, ApiResult item)
  {
    this.list = l;
    this.item = item;
  }

  @Override
public final void run()
  {
    (this.list.subtitleView).setText(String.format(LocalizedStrings.getString(18),
      new Object[] { OfferManager.getCoinName(), Integer.valueOf(this.item.coins) }));
  }
}
