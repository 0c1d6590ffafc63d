package com.mg.ad;

import com.wiyun.offer.OfferCallback;
import com.wiyun.offer.OfferManager;

final class WiyunCallback extends OfferCallback
{
    final WiyunAd wiyunAd;

    WiyunCallback(WiyunAd wiyunAd)
    {
        super();
        this.wiyunAd = wiyunAd;
    }

    @Override
    public final void onOfferCompleted()
    {
        OfferManager.refresh();
    }

    @Override
    public final void onCoins(int coins)
    {
        // Only stores the value; WiyunAd.flushPoints reports it later.
        wiyunAd.pendingPoints = coins;
    }
}
