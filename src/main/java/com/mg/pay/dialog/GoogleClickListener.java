package com.mg.pay.dialog;

import android.view.View;

final class GoogleClickListener implements View.OnClickListener {
	final PayDialog dialog;

	GoogleClickListener(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.papayaButton.setChecked(false);
		dialog.paypalButton.setChecked(false);
		dialog.googleButton.setChecked(true);
		// Index 1 is the google code passed to onChannelSelected.
		dialog.selectedChannel = 1;
	}
}
