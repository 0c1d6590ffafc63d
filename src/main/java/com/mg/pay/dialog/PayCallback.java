package com.mg.pay.dialog;

public abstract interface PayCallback {
	/**
	 * channelType is the dialog's index: 0 paypal, 1 google, 2 papaya.
	 */
	public abstract void onChannelSelected(int channelType);
}
