/*
 * The shop hands each order to onResult, which moves to the UI thread of PayManager's activity.
 * There it either charges a fixed market at once or shows a PayDialog limited by resource flags.
 * The channel picked in the dialog goes to payByDialog. Every path ends by giving a status and a
 * listener code to the purchase callback, and a false answer shows a cancellation toast. A market
 * error on channel 1 asks that callback, with status 5, whether to retry on channel 0.
 */
package com.mg;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

import billing.Billing;

import com.caldaza.hunter.PayButtonIds;
import com.caldaza.hunter.R;
import com.mg.pay.dialog.PayCallback;
import com.mg.pay.dialog.PayDialog;
import com.mg.pay.market.errors.MarketException;
import com.mg.pay.order.PayManager;
import com.mg.pay.order.PayResult;
import com.mg.publish.PublishCallback;

/**
 * Pays the orders the shop makes, and hands each result to the purchase listener: either through
 * the pay dialog's channels (PayPal, Google's market, the social service's credits) or through one
 * market's own billing.
 */
final class Payment implements PublishCallback {
    /** Listener codes of the dialog's channels 0 paypal, 1 google, 2 papaya. */
    private static final int[] DIALOG_CODES = {1, 0, 6};
    /**
     * Billing service names, indexed like DIALOG_CODES; entry 1 is never used, because payByDialog
     * sends channel 1 to Billing.payOnMarket.
     */
    private static final String[] DIALOG_SERVICES = {"paypal", "market", "papaya"};

    /**
     * null selects the pay dialog; otherwise this names the billing service charged directly.
     */
    private final String market;
    private final int marketCode;

    /** Pays through the pay dialog. */
    Payment() {
        this(null, 0);
    }

    /** Pays through a market's billing, reported to the listener as code. */
    Payment(String market, int code) {
        this.market = market;
        this.marketCode = code;
    }

    public void onResult(final PayResult order) {
        // Everything below runs on this activity's UI thread, where the dialog and the toasts are
        // shown.
        final Activity activity = PayManager.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (market != null) {
                    // A fixed market skips the dialog, and its status goes straight to report
                    // under marketCode.
                    report(activity, order, marketCode, charge(market, order));
                    return;
                }
                new PayDialog(activity, new PayCallback() {
                    public void onChannelSelected(int channel) {
                        payByDialog(activity, order, channel);
                    }
                }, channelMask(activity.getResources())).show();
            }
        });
    }

    public void onReady() {
    }

    /** The dialog's channels as its mask: 1 PayPal, 2 Google, 4 the social service. */
    private static int channelMask(Resources resources) {
        // For example, with PayPal and the social service on and Google off, the mask is 1 | 4 =
        // 5.
        return (resources.getBoolean(PayButtonIds.open_paypal_pay) ? 1 : 0)
            | (resources.getBoolean(PayButtonIds.open_google_pay) ? 2 : 0)
            | (resources.getBoolean(PayButtonIds.open_ppy_pay) ? 4 : 0);
    }

    private static void payByDialog(Activity activity, PayResult order, int channel) {
        int status;
        // Channel 1 uses the market call Billing.payOnMarket instead of Billing.pay.
        if (channel == 1) {
            try {
                status = Billing.payOnMarket(activity, order.getOrderId(), amount(order), order.getCurrency());
            } catch (MarketException e) {
                Toast.makeText(activity, R.string.billing_not_supported_message, Toast.LENGTH_LONG).show();
                // The listener tells whether PayPal may take the payment instead.
                if (PayManager.getInstance().getPurchaseCallback().handlePurchaseResult(5, 0, order)) {
                    // The recursion ends here: channel 0 never takes the market branch.
                    payByDialog(activity, order, 0);
                }
                // Returns without calling report, so no cancellation toast follows the
                // unsupported-market one.
                return;
            }
        } else {
            // Channels 0 and 2 look up their service by index; only indexes 0 to 2 exist in these
            // arrays.
            status = charge(DIALOG_SERVICES[channel], order);
        }
        // Channel 0 reports code 1 and channel 2 reports code 6.
        report(activity, order, DIALOG_CODES[channel], status);
    }

    private static int charge(String service, PayResult order) {
        return Billing.pay(service, order.getOrderId(), amount(order), order.getCurrency());
    }

    private static float amount(PayResult order) {
        // An RMB order is charged getRmbPrice and any other currency getPrice; the currency code
        // passes through unchanged.
        return "RMB".equals(order.getCurrency()) ? order.getRmbPrice() : order.getPrice();
    }

    private static void report(Activity activity, PayResult order, int code, int status) {
        // On a false answer the player sees R.string.pay_cancelled.
        if (!PayManager.getInstance().getPurchaseCallback().handlePurchaseResult(status, code, order)) {
            Toast.makeText(activity, R.string.pay_cancelled, Toast.LENGTH_LONG).show();
        }
    }
}
