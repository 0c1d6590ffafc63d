/*
 * Logs a click on the chooser's account button and asks the manager to open a new away login
 * dialog wired to its own login delegate.
 */
package com.jalvedex.account;

import android.view.View;

final class PapayaAccountClickListener implements View.OnClickListener {
    private RegistrationManager owner;

    PapayaAccountClickListener(RegistrationManager registrationManager) {
        this.owner = registrationManager;
    }

    public final void onClick(View view) {
        Analytics.trackEvent("Client_SDK_registration_dialog", "papayaaccount_click", "", 6544);
        this.owner.showAwayLoginDialog();
    }
}
