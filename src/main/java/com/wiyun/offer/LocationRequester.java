/*
 * Registers OfferManager.locationListener for network location updates at most every 600,000 ms
 * (ten minutes) or 1000 metres, and swallows any failure.
 */
package com.wiyun.offer;

import android.location.LocationManager;

final class LocationRequester implements Runnable {
	
	@Override
	public final void run() {
		try {
			LocationManager lm = (LocationManager) OfferManager.context.getSystemService("location");
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 600 * 1000, 1000,
					OfferManager.locationListener);
		} catch (Exception e) {
			// Ignored
		}
	}

}
