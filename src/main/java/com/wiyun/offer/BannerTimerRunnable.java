package com.wiyun.offer;

final class BannerTimerRunnable implements Runnable
{
  final BannerTimerTask task;

  BannerTimerRunnable(BannerTimerTask t)
  {
    this.task = t;
  }

  @Override
public final void run()
  {
    this.task.banner.loadOffers();
  }
}
