package com.mg.pay.dialog;

import android.view.View;

final class PapayaClickListener implements View.OnClickListener {
	final PayDialog dialog;

	PapayaClickListener(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.papayaButton.setChecked(true);
		dialog.paypalButton.setChecked(false);
		dialog.googleButton.setChecked(false);
		// Index 2 is the papaya code passed to onChannelSelected.
		dialog.selectedChannel = 2;
	}
}
