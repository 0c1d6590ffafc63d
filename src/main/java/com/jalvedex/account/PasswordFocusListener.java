/*
 * Clears the password placeholder the first time the box gains focus and turns its text black on
 * every focus gain. The count lives on the dialog, so a later focus keeps whatever was typed.
 */
package com.jalvedex.account;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    private AwayLoginDialog owner;

    PasswordFocusListener(AwayLoginDialog awayLoginDialog) {
        this.owner = awayLoginDialog;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        EditText editText = (EditText) view;
        editText.getText().toString();
        if (hasFocus) {
            this.owner.passwordFocusCount++;
            if (this.owner.passwordFocusCount == 1) {
                editText.setText("");
            }
            editText.setTextColor(Color.BLACK);
        }
    }
}
