package com.mg.pay.order;

/**
 * Receives the result of a payment. status: 1 paid, 3 cancelled, 5 channel unsupported, any other
 * value failed; channel names who took the payment (0 checkout, 1 paypal, 2 gfan, 3 wl91, 6 ppy).
 */
public abstract class PayListener {
	public abstract boolean handlePurchaseResult(int status, int channel, PayResult result);
}
