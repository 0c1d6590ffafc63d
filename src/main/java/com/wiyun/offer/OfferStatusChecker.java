/*
 * On a daemon thread, loads offers that are pending, in status 1, or in status 5 with obj 0, then
 * decides which check to report for each. Status 1 offers are routed by completion event and
 * whether their package is installed. Pending offers in status 2 or 3 repeat the install or launch
 * check. Each report requires OfferManager.claim to succeed, and onStatusChecked runs once after
 * the loop.
 */
package com.wiyun.offer;

import android.content.Context;
import android.content.pm.PackageManager;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;

import java.util.ArrayList;
import java.util.List;

public final class OfferStatusChecker extends Thread {
	private List<Offer> pendingOffers = new ArrayList<Offer>();

	public static void startChecker() {
		OfferStatusChecker checker = new OfferStatusChecker();
		checker.setDaemon(true);
		checker.start();
	}

	/**
	 * getPackageGids throws NameNotFoundException for an absent package, which maps to false; with
	 * no context, pm stays null and the result is also false.
	 */
	private static boolean isPackageInstalled(PackageManager pm, String pkg) {
		boolean result = false;
		if (pm != null) {
			try {
				int[] gids = pm.getPackageGids(pkg);
				result = gids != null;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return result;
	}

	@Override
	public final void run() {
		PackageManager pm = null;
		Context context = OfferManager.getContext();
		if (context != null) {
			pm = context.getPackageManager();
		}
		// Builds "pending=1 OR status=1 OR (status=5 AND obj=0)".
		String where = String
				.format("%s=1 OR %s=%d OR (%s=%d AND %s=%d)", "pending", "status",
						1, "status", 5, "obj",
						0);
		OfferDao.loadOffers(pendingOffers, where);
		for (Offer offer : pendingOffers) {
			if (offer.getStatus() == 1) {
				// With a completion event above 1, an installed package skips straight to the
				// launch check; otherwise the install check is reported.
				if (offer.getCompleteEvent() > 1) {
					if (isPackageInstalled(pm, offer.getPackageName())) {
						if (OfferManager.claim(offer)) {
							OfferDao.setPendingStatus(offer.getUuid(), 3);
							OfferApi.checkOffer(offer.getUuid(), "launch");
						}
					} else {
						if (OfferManager.claim(offer)) {
							OfferDao.setPendingStatus(offer.getUuid(), 2);
							OfferApi.checkOffer(offer.getUuid(), "install");
						}
					}
				} else if (offer.getCompleteEvent() == 1) {
					if (isPackageInstalled(pm, offer.getPackageName())) {
						if (OfferManager.claim(offer)) {
							OfferDao.setPendingStatus(offer.getUuid(), 2);
							OfferApi.checkOffer(offer.getUuid(), "install");
						}
					} else {
						if (offer.isPending() && OfferManager.claim(offer)) {
							OfferApi.checkOffer(offer.getUuid(), "download");
						}
					}
				} else {
					if (offer.isPending() && OfferManager.claim(offer)) {
						OfferApi.checkOffer(offer.getUuid(), "download");
					}
				}
			} else if (offer.isPending()) {
				switch (offer.getStatus()) {
					case 2:
						if (OfferManager.claim(offer)) {
							OfferApi.checkOffer(offer.getUuid(), "install");
						}
						break;
					case 3:
						if (OfferManager.claim(offer)) {
							OfferApi.checkOffer(offer.getUuid(), "launch");
						}
						break;
				}
			}
		}
		OfferManager.onStatusChecked();
	}
}
