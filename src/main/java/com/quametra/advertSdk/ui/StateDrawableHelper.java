/*
 * Turns a list of a normal and a highlighted drawable into one StateListDrawable for a row.
 */
package com.quametra.advertSdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.List;

/** Builds a row's background: drawables[1] while pressed or selected, drawables[0] otherwise. */
final class StateDrawableHelper {
	StateDrawableHelper(AdItemView view, Context context) {
	}

	/**
	 * The list must hold at least two entries; a null entry only leaves its states out.
	 */
	static Drawable createStateDrawable(List<Drawable> drawables) {
		StateListDrawable states = new StateListDrawable();
		if (drawables.get(1) != null) {
			states.addState(new int[] {android.R.attr.state_pressed}, drawables.get(1));
			states.addState(new int[] {android.R.attr.state_selected}, drawables.get(1));
		}
		if (drawables.get(0) != null) {
			// The empty state set matches every state, so it goes after the pressed and selected
			// ones, because a StateListDrawable picks the first match.
			states.addState(new int[0], drawables.get(0));
		}
		return states;
	}
}
