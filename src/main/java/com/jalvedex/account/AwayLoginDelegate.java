/*
 * Handles the server reply to a username and password login started from the away login dialog. If
 * the request itself fails, it reports a retry message. A finished reply is decoded through the
 * manager's parseOriginalString. The delegate then reads the manager's resultCode and message
 * straight away: 1 closes the login and chooser dialogs and ends the registration dialog with code
 * 4, and any other code shows that message under the form.
 */
package com.jalvedex.account;

final class AwayLoginDelegate implements RequestDelegate {
    private AwayLoginDialog loginDialog;
    private RegistrationManager owner;

    AwayLoginDelegate(RegistrationManager registrationManager, AwayLoginDialog awayLoginDialog) {
        this.owner = registrationManager;
        this.loginDialog = awayLoginDialog;
    }

    public final void requestFailed(AjaxRequest ajaxRequest, int code) {
        Analytics.trackEvent("Client_SDK_registration_dialog", "login_click", "Fail", 6544);
        this.loginDialog.hideProgress();
        this.loginDialog.changeValide(AppRuntime.getString("failRetryLogin"));
    }

    public final void requestFinished(AjaxRequest ajaxRequest) {
        String utf8String = StringUtil.utf8String(ajaxRequest.getData(), null);
        RegistrationDialog registrationDialog = (RegistrationDialog) this.owner.registrationDialog;
        String originalString = AjaxRequest.getOriginalString(utf8String);
        this.owner.parseOriginalString(originalString, AppRuntime.getString("failRetryLogin"), "ret");
        this.loginDialog.hideProgress();
        // resultCode and message are shared fields on the manager that each parse overwrites, so
        // they are read right after this reply's parse.
        if (this.owner.resultCode == 1) {
            this.loginDialog.dismiss();
            ((AwayChooserDialog) this.owner.awayDialog).dismiss();
            Analytics.trackEvent("Client_SDK_registration_dialog", "login_click", "Ok", 6544);
            registrationDialog.endDialog(4);
            return;
        }
        this.loginDialog.hideProgress();
        this.loginDialog.changeValide(this.owner.message);
        Analytics.trackEvent("Client_SDK_registration_dialog", "login_click", "Fail", 6544);
    }
}
