package com.wiyun.offer;

final class OfferListLoadRunnable implements Runnable
{
  final OfferList list;
  private final int count;
  private final String secondArg;
  private final String firstArg;

  OfferListLoadRunnable(OfferList list, String firstArg, String secondArg, int count)
  {
    this.list = list;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
    this.count = count;
  }

  @Override
public final void run()
  {
    String throughType = this.firstArg; String type = this.secondArg;
    int requestId = this.count;
    OfferManager.refresh();
  }
}
