/*
 * Flips the subtitle's selected state on each long press of a row, so a second press undoes the
 * first.
 */
package com.quametra.advertSdk.ui;

import android.view.View;
import android.widget.TextView;

/** A long press on a row scrolls its description (a marquee runs while the view is selected), or stops it. */
final class ItemLongClickListener implements View.OnLongClickListener {
	final AdListAdapter adapter;
	private final TextView subtitle;

	ItemLongClickListener(AdListAdapter adapter, TextView subtitle) {
		this.adapter = adapter;
		this.subtitle = subtitle;
	}

	@Override
	public boolean onLongClick(View v) {
		subtitle.setSelected(!subtitle.isSelected());
		// Returning true consumes the long press, so no click is dispatched after it.
		return true;
	}
}
