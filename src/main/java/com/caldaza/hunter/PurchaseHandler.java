/*
 * Takes down the visible banner through AdBanner.hide, which posts the call to the UI thread.
 */
package com.caldaza.hunter;

/**
 * Runs after a purchase was credited; a purchase turns the ads off for good.
 */
public final class PurchaseHandler {
    public static void onPurchased() {
        AdBanner.hide();
    }
}
