/*
 * Runnable that registers OfferManager's shared location listener for GPS updates with a minimum
 * of 600000 ms and 1000 m between them. Any exception from the lookup or registration is
 * swallowed.
 */
package com.wiyun.offer;

import android.location.LocationManager;

final class LocationRequestTask implements Runnable {
  @Override
  public final void run() {
    try {
      ((LocationManager) OfferManager.context.getSystemService("location")).requestLocationUpdates("gps", 600000L, 1000.0F, OfferManager.locationListener);
      return;
    } catch (Exception e) {
    }
  }
}
