/*
 * Handles the reply to the Facebook token login. It reaches the chooser dialog and the
 * RegistrationManager through the FacebookDelegate and FacebookClickListener that own it. A failed
 * request hides the spinner and shows a retry toast.
 */
package com.jalvedex.account;

import android.widget.Toast;

final class FacebookLoginResponseListener implements RequestDelegate {
    private FacebookDelegate facebookDelegate;

    FacebookLoginResponseListener(FacebookDelegate facebookDelegate) {
        this.facebookDelegate = facebookDelegate;
    }

    public final void requestFailed(AjaxRequest ajaxRequest, int code) {
        this.facebookDelegate.owner.chooserDialog.hideProgress();
        AppUtil.showToast(AppRuntime.getString("failRetryLogin"), Toast.LENGTH_SHORT);
    }

    public final void requestFinished(AjaxRequest ajaxRequest) {
        String utf8String = StringUtil.utf8String(ajaxRequest.getData(), null);
        // This reply carries its result under "status", not "ret". On 1 the chooser is closed and
        // the registration dialog ends with code 3.
        this.facebookDelegate.owner.owner.parseOriginalString(AjaxRequest.getOriginalString(utf8String), AppRuntime.getString("failRetryLogin"), "status");
        if (this.facebookDelegate.owner.owner.resultCode == 1) {
            this.facebookDelegate.owner.chooserDialog.hideProgress();
            this.facebookDelegate.owner.chooserDialog.dismiss();
            ((RegistrationDialog) this.facebookDelegate.owner.owner.registrationDialog).endDialog(3);
        }
    }
}
