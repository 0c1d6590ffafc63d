package com.mg.pay.dialog;

import android.view.View;

final class PaypalClickListener implements View.OnClickListener {
	final PayDialog dialog;

	PaypalClickListener(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.papayaButton.setChecked(false);
		dialog.paypalButton.setChecked(true);
		dialog.googleButton.setChecked(false);
		// Index 0 is the paypal code passed to onChannelSelected.
		dialog.selectedChannel = 0;
	}
}
