/*
 * Walks the pending offer ids, and for each id with a stored offer it clears the pending mark.
 * Offers not yet at status 5 are set to 5, counted toward the daily total and sent to
 * OfferManager.handler as code 1006. Ids with no stored offer stay pending.
 */
package com.wiyun.offer;

import android.os.Message;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;

import java.util.List;

final class OfferCacheSyncThread extends Thread {

	@Override
	public final void run() {
		List<String> ids = OfferDao.getPendingOids();
		for (String oid : ids) {
			Offer newOffer = OfferDao.findOffer(oid);
			if (newOffer != null) {
				OfferDao.removePending(oid);
				if (newOffer.getStatus() != 5) {
					OfferDao.setStatus(oid, 5);
					OfferDao.incrementDailyCount();
					Message m = Message.obtain(OfferManager.handler, 1006, newOffer);
					OfferManager.handler.sendMessage(m);
				}
			}
		}
	}

}
