/*
 * Queues an offer for download when the shared downloader is idle: the offer is saved, handed to
 * ApkDownloader, remembered as the list's current offer and announced with a short toast. When an
 * offer is already pending or no downloader thread exists, nothing happens.
 */
package com.wiyun.offer;

import android.widget.Toast;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;
import com.wiyun.offer.strings.LocalizedStrings;

final class OfferListInstallRunnable implements Runnable
{
  final OfferList list;
  private final Offer offer;

  OfferListInstallRunnable(OfferList list, Offer offer)
  {
    this.list = list;
    this.offer = offer;
  }

  @Override
public final void run()
  {
    if (ApkDownloader.isIdle())
    {
      OfferDao.saveOffer(this.offer);
      ApkDownloader.setPendingOffer(this.offer);

      this.list.offer = this.offer;

      Toast.makeText(OfferManager.getContext(), LocalizedStrings.getString(12) + this.offer.getName(), Toast.LENGTH_SHORT).show();
    }
  }
}
