/*
 * Click handler shared by both buttons of the rating dialog. The yes button first opens the app's
 * store page, and either button then dismisses the dialog.
 */
package com.caldaza.game.rate;

import android.app.Dialog;
import android.view.View;

import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.ViewIds;

final class RateClickListener implements android.view.View.OnClickListener {
    final RateDialogTask outer;
    private final Dialog dialog;

    RateClickListener(RateDialogTask rateTask, Dialog dialog) {
        this.outer = rateTask;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == ViewIds.yes_btn) {
                RateUtil.openStore(GameActivity.getInstance());
        }
        dialog.dismiss();
    }
}
