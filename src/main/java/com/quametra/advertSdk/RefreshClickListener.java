/*
 * Passes each click on to the activity's startLoading.
 */
package com.quametra.advertSdk;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final AdverCheckActivity activity;

	RefreshClickListener(AdverCheckActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.startLoading();
	}
}
