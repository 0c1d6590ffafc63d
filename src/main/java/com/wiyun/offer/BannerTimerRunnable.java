/*
 * Reloads the banner's offers; BannerTimerTask posts it so that the load runs on the banner's
 * thread.
 */
package com.wiyun.offer;

final class BannerTimerRunnable implements Runnable
{
  final BannerTimerTask task;

  BannerTimerRunnable(BannerTimerTask task)
  {
    this.task = task;
  }

  @Override
public final void run()
  {
    this.task.banner.loadOffers();
  }
}
