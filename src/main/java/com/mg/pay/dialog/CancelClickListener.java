package com.mg.pay.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final PayDialog dialog;

	CancelClickListener(PayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Closes without calling the callback, so no channel is reported.
		dialog.close();// close PayDialog
	}
}
