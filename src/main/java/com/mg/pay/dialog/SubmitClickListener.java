package com.mg.pay.dialog;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final PayDialog dialog;

	SubmitClickListener(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The callback runs before the dialog closes, with the last clicked index.
		dialog.callback.onChannelSelected(dialog.selectedChannel);
		dialog.close();
	}
}
