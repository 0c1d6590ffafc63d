/*
 * Reacts to a package install by finding the stored offer for that package and asking the server
 * to verify the install or launch. The offer goes into OfferManager.offerMap so OfferEventHandler
 * can match the check result. Updates of an already installed package are ignored.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wiyun.offer.model.Offer;
import com.wiyun.offer.model.OfferDao;

final class PackageInstallReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			return;
		}
		Uri data = intent.getData();
		String pkgName = data.getSchemeSpecificPart();
		Offer offer = OfferDao.findOfferByPkg(pkgName);
		if (offer == null) {
			return;
		}

		int status = offer.getStatus();
		switch (status) {
		case 1:
			OfferManager.offerMap.put(offer.getUuid(), offer);
			boolean launchChecked = false;
			int ce = offer.getCompleteEvent();
			// If the app starts, the launch is checked with pending status 3. If starting it
			// throws, the install is checked instead with pending status 2.
			if (ce > 1) {
				try {
					OfferManager.startApp(pkgName);
					try {
						OfferDao.setPendingStatus(offer.getUuid(), 3);
						OfferApi.checkOffer(offer.getUuid(), "launch");
					} catch (Exception ignored) {
						// Ignored
					}
					launchChecked = true;
				} catch (Exception ignored) {
					// Ignored
				}
			}
			if (!launchChecked) {
				OfferDao.setPendingStatus(offer.getUuid(), 2);
				OfferApi.checkOffer(offer.getUuid(), "install");
			}
			break;
		case 5:
			ce = offer.getCompleteEvent();
			// Status 5 offers are checked again only for complete events of 0 or below.
			if (ce <= 0) {
				OfferManager.offerMap.put(offer.getUuid(), offer);
				OfferApi.checkOffer(offer.getUuid(), "install");
			}
			break;
		}
	}

}
