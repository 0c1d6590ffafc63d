package com.mg.ad;

import com.wiyun.offer.ac;
import com.wiyun.offer.x;

final class WiyunCallback extends ac
{
    final WiyunAd wiyunAd;

    WiyunCallback(WiyunAd adext)
    {
        super();
        wiyunAd = adext;
    }

    @Override
    public final void a()
    {
        x.f();
    }

    @Override
    public final void a(int i)
    {
        // Only stores the value; WiyunAd.flushPoints reports it later.
        wiyunAd.pendingPoints = i;
    }
}
