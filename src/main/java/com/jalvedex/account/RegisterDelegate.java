/*
 * Handles the reply to a registration request sent from the registration dialog. The reply is
 * decoded by the manager's parseOriginalString, with "ret" as the code key and the failRetry text
 * as the fallback message.
 */
package com.jalvedex.account;

final class RegisterDelegate implements RequestDelegate {
    private RegistrationDialog registrationDialog;
    private RegistrationManager owner;

    RegisterDelegate(RegistrationManager registrationManager, RegistrationDialog registrationDialog) {
        this.owner = registrationManager;
        this.registrationDialog = registrationDialog;
    }

    public final void requestFailed(AjaxRequest ajaxRequest, int code) {
        this.registrationDialog.hideProgress();
        this.registrationDialog.changeValide(AppRuntime.getString("failRetry"));
    }

    public final void requestFinished(AjaxRequest ajaxRequest) {
        String utf8String = StringUtil.utf8String(ajaxRequest.getData(), null);
        this.owner.parseOriginalString(AjaxRequest.getOriginalString(utf8String), AppRuntime.getString("failRetry"), "ret");
        if (this.owner.resultCode == 1) {
            // On success it logs the persisted pop count and the dialog's scene before ending the
            // dialog with code 2. The spinner is hidden after either outcome.
            Analytics.trackEvent("Client_SDK_registration_succeed", "registered_account", "Time: " + this.owner.popCount + "\nScene no: " + this.registrationDialog.scene, 6544);
            this.registrationDialog.endDialog(2);
        } else {
            this.registrationDialog.changeValide(this.owner.message);
        }
        this.registrationDialog.hideProgress();
    }
}
