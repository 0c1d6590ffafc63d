/*
 * Shows a validation message on the dialog's validation line; changeValide posts it. Only text
 * equal to the nameAvailable string gets the non-red color. Any other message, including an empty
 * one, is drawn red.
 */
package com.jalvedex.account;

import android.graphics.Color;
import android.view.View;

final class ValidationMessageRunnable implements Runnable {
    private String message;
    private BaseLoginDialog owner;

    ValidationMessageRunnable(BaseLoginDialog owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public final void run() {
        this.owner.validationView.setVisibility(View.VISIBLE);
        this.owner.validationView.setText(this.message);
        if (this.message.equals(AppRuntime.getString("nameAvailable"))) {
            this.owner.validationView.setTextColor(-10381824);
        } else {
            this.owner.validationView.setTextColor(Color.RED);
        }
    }
}
