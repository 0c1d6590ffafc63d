/*
 * Click listener that opens the score help for the wall's static instance, whichever view was
 * clicked.
 */
package com.quametra.advertSdk;

import android.view.View;

final class AdverWallClickListener implements View.OnClickListener {
	final AdverWallActivity activity;

	AdverWallClickListener(AdverWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AdverWallActivity.showScoreHelp(AdverWallActivity.instance);
	}
}
