/*
 * Starts a Facebook login when the chooser's Facebook button is clicked. A FacebookDelegate
 * wrapping this listener is registered with FacebookManager only when none exists yet. The
 * manager's context must be an Activity, since it is cast to one here.
 */
package com.jalvedex.account;

import android.app.Activity;
import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
    final AwayChooserDialog chooserDialog;
    final RegistrationManager owner;

    FacebookClickListener(RegistrationManager registrationManager, AwayChooserDialog awayChooserDialog) {
        this.owner = registrationManager;
        this.chooserDialog = awayChooserDialog;
    }

    public final void onClick(View view) {
        Analytics.trackEvent("Client_SDK_registration_dialog", "facebookaccount_click", "", 6544);
        Activity activity = (Activity) this.owner.context;
        if (!FacebookManager.isDelegateExist()) {
            FacebookManager.setFacebookDelegate(new FacebookDelegate(this));
        }
        AppUtil.loginWithFacebook(activity);
    }
}
