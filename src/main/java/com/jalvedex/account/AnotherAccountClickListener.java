/*
 * Routes a click on the registration dialog's other-account control back to the
 * RegistrationManager that owns the dialog. It keeps the manager and dialog it was built with for
 * its whole life and holds no other state.
 */
package com.jalvedex.account;

import android.view.View;

final class AnotherAccountClickListener implements View.OnClickListener {
    private RegistrationDialog registrationDialog;
    private RegistrationManager owner;

    AnotherAccountClickListener(RegistrationManager registrationManager, RegistrationDialog registrationDialog) {
        this.owner = registrationManager;
        this.registrationDialog = registrationDialog;
    }

    /**
     * The scene number goes into the event label. The click then opens the away chooser over the
     * registration dialog.
     */
    public final void onClick(View view) {
        Analytics.trackEvent("Client_SDK_registration_dialog", "another_click", "Scene no: " + this.registrationDialog.scene, 6544);
        this.owner.showAwayDialog();
    }
}
