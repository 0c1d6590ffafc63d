/*
 * Handles the outcome of a purchase reported through PayListener and maps the numeric status and
 * publisher codes to analytics events. A success logs the deal, saves the order locally, credits
 * the shop with the parsed pay count, then deletes the local order and returns true. An
 * unsupported checkout returns whether the current publisher is enabled. Cancels and failures are
 * only logged and return false.
 */
package com.caldaza.hunter;

import com.mg.pay.order.PayResult;
import com.mg.pay.order.PayManager;
import com.mg.pay.order.PayListener;
import com.mg.publish.PublishManager;
import com.caldaza.game.rate.EventLogger;
import com.caldaza.hunter.battle.ShopScreen;

import java.util.Locale;

public final class PurchaseCallback extends PayListener {

    /**
     * status: 1 = succeeded, 5 = checkout unsupported, 3 = cancelled, anything else = failed.
     * publisher: 0 = checkout, 1 = paypal, 2 = gfan, 3 = wl91, 4 = downjoy, 6 = ppy.
     */
    @Override
    public boolean handlePurchaseResult(int status, int publisher, PayResult result) {

        // The locale string becomes the event detail for unsupported, cancelled and failed
        // results.
        String info = Locale.getDefault().toString();
        if (status == 1) {
            // Unlisted publisher codes, such as 5, keep this fallback label.
            String pub = "unkonw";
            if (publisher == 3) {
                pub = "wl91";
            } else if (publisher == 2) {
                pub = "gfan";
            } else if (publisher == 1) {
                pub = "paypal";
            } else if (publisher == 0) {
                pub = "checkout";
            } else if (publisher == 4) {
                pub = "downjoy";
            } else if (publisher == 6) {
                pub = "ppy";
            }

            EventLogger.logEvent("purchase_sucess", pub + "-" + result.getDealId(), 1);
            PayManager.saveOrderLocally(result.getDealId(), result.getPayCount());
            // Throws NumberFormatException if the pay count is not numeric, after the order has
            // already been saved locally.
            int payCount = Integer.parseInt(result.getPayCount());
            String dealid = result.getDealId();
            ShopScreen.creditPurchase(payCount, dealid);
            // This line is reached only after crediting returns normally, so a throw above leaves
            // the saved order in place.
            PayManager.deleteLocalOrder(result.getPayCount());
            return true;
        } else if (status == 5) {
            EventLogger.logEvent("unsupport_checkout", "-toPaypal-" + info, 1);
            return PublishManager.getInstance().getPublisher().isEnabled();
        } else {
            // Example: status 3 from publisher 1 logs purchase_failed_paypal with a "cancel-"
            // prefixed locale, while publishers 3 and 4 log nothing.
            if (status != 3) {
                info = "failed-" + info;
            } else
                info = "cancel-" + info;

            if (publisher == 1) {
                EventLogger.logEvent("purchase_failed_paypal", info, 1);
            } else if (publisher == 0) {
                EventLogger.logEvent("purchase_failed_checkout", info, 1);
            } else if (publisher == 6) {
                EventLogger.logEvent("purchase_failed_ppy", info, 1);
            } else if (publisher == 2) {
                EventLogger.logEvent("purchase_failed_gfan", info, 1);
            }
            return false;
        }
    }
}
