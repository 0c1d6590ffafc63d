package com.mg.ad;

import com.wiyun.offer.OfferCallback;
import com.wiyun.offer.OfferManager;

final class WiyunCallback extends OfferCallback
{
    final WiyunAd wiyunAd;

    WiyunCallback(WiyunAd adext)
    {
        super();
        wiyunAd = adext;
    }

    @Override
    public final void onOfferCompleted()
    {
        OfferManager.refresh();
    }

    @Override
    public final void onCoins(int i)
    {
        // Only stores the value; WiyunAd.flushPoints reports it later.
        wiyunAd.pendingPoints = i;
    }
}
