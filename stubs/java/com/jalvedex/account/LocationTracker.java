package com.jalvedex.account;

import android.location.Location;

import com.jalvedex.web.WebViewController;

/** Stand-in for the social SDK's location service (no location here). */
public final class LocationTracker {
    private static final LocationTracker instance = new LocationTracker();

    public static LocationTracker getInstance() { return instance; }
    public Location getPosition() { return null; }
    public String getAddress(Location location) { return ""; }
    public void register(WebViewController controller) { }
    public void unregister(WebViewController controller) { }
}
