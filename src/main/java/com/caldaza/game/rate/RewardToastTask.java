/*
 * Shows a long toast built from a format string resource filled with the number 5, the same amount
 * that RateUtil adds to magicStones. RateUtil runs it on the UI thread.
 */
package com.caldaza.game.rate;

import android.content.res.Resources;
import android.widget.Toast;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.ResourceIds;

final class RewardToastTask implements Runnable {
	@Override
	public final void run() {
		Resources resources = GameActivity.getInstance().getResources();
		String format = resources.getString(ResourceIds.get_free_diamond_tip);
		String text = String.format(format, new Object[] { 5 });
		Toast.makeText(GameActivity.getInstance(), text, Toast.LENGTH_LONG)
		.show();
	}
}
