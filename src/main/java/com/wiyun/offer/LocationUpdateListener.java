/*
 * Stores every location fix in DeviceInfo and unregisters itself after the first fix reporting
 * accuracy under 1000 metres. For example, a 40 m fix stops updates but a 1500 m one does not.
 * Provider and status changes are ignored.
 */
package com.wiyun.offer;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

	@Override
	public final void onLocationChanged(Location location) {
		DeviceInfo.setLocation(location);
		// stop listening once the fix is accurate enough
		if (location.hasAccuracy() && location.getAccuracy() < 1000) {
			if (OfferManager.context != null) {
				LocationManager lm = (LocationManager) OfferManager.context.getSystemService("location");
				// Removal stops updates only if this is the registered instance,
				// OfferManager.locationListener.
				lm.removeUpdates(this);
			}
		}
	}

	@Override
	public final void onProviderDisabled(String provider) {
		
	}

	@Override
	public final void onProviderEnabled(String provider) {
		
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
