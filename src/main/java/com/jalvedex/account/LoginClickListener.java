/*
 * On a login click, reads the current text of the username and password boxes and hands both to
 * the dialog's validate, which decides whether a request starts.
 */
package com.jalvedex.account;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    private AwayLoginDialog owner;

    LoginClickListener(AwayLoginDialog awayLoginDialog) {
        this.owner = awayLoginDialog;
    }

    public final void onClick(View view) {
        String username = this.owner.usernameBox.getText().toString();
        String password = this.owner.passwordBox.getText().toString();
        this.owner.validate(username, password);
    }
}
