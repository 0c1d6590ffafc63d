/*
 * Logs an analytics event and opens the forgot-password page, keyed "static_forgotpwd", using the
 * away login dialog's context.
 */
package com.jalvedex.account;

import android.view.View;

final class ForgetClickListener implements View.OnClickListener {
    private AwayLoginDialog owner;

    ForgetClickListener(AwayLoginDialog awayLoginDialog) {
        this.owner = awayLoginDialog;
    }

    public final void onClick(View view) {
        Analytics.trackEvent("Client_SDK_registration_dialog", "forgetpwd_click", "", 6544);
        ActivityNavigator.openPRIALink(this.owner.getContext(), "static_forgotpwd");
    }
}
