/*
 * Builds and shows the rating dialog; RateUtil posts it to the UI thread. The layout is inflated,
 * both buttons get one shared RateClickListener, and the dialog is made non-cancelable, so back
 * presses or outside taps do not close it and only those buttons do.
 */
package com.caldaza.game.rate;

import android.app.Dialog;
import android.view.View;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.LayoutIds;
import com.caldaza.hunter.ViewIds;

/**
 * 评论弹出窗口
 * 
 */
final class RateDialogTask implements Runnable {
	
	/**
	 * 构造新实例
	 */
	public RateDialogTask() {
	}

	@Override
	public final void run() {
		Dialog rateDlg = new Dialog(GameActivity.getInstance(),
				android.R.style.Theme_Panel);
		View rateView = View.inflate(GameActivity.getInstance(),
			LayoutIds.game_rate_dlg, null);
		rateDlg.setContentView(rateView);
		rateDlg.setCancelable(false);
		
		View btn_yes = rateView.findViewById(ViewIds.yes_btn);
		View btn_no = rateView.findViewById(ViewIds.no_btn);
		RateClickListener listener = new RateClickListener(this, rateDlg);
		
		btn_yes.setOnClickListener(listener);
		btn_no.setOnClickListener(listener);

		rateDlg.show();
	}
}
