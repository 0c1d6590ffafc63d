package com.jalvedex.account;

import android.content.Context;

import com.jalvedex.purchase.PPYPayment;

/** Stand-in for the social SDK's payment in its own currency (billing is not rebuilt): nothing is paid. */
public final class PaymentTask {
    public PaymentTask(Context context, PPYPayment payment, boolean skipWhenNotLogin) {
        AppUtil.showToast(AppRuntime.getString("toast_failpay"), 0);
    }
}
