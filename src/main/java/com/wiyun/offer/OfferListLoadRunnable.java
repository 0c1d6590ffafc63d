/*
 * Runnable built with an offer id, target and body for the offer list; when run, it asks
 * OfferManager to refresh.
 */
package com.wiyun.offer;

final class OfferListLoadRunnable implements Runnable
{
  final OfferList list;
  private final int body;
  private final String target;
  private final String oid;

  OfferListLoadRunnable(OfferList list, String oid, String target, int body)
  {
    this.list = list;
    this.oid = oid;
    this.target = target;
    this.body = body;
  }

  @Override
public final void run()
  {
    OfferManager.refresh();
  }
}
