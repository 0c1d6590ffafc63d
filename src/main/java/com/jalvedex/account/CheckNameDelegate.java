/*
 * Reports the result of a username availability check on the registration dialog. Unlike the other
 * delegates, it parses the raw reply body and reads "ret" itself instead of going through the
 * manager. A ret of 1 shows the nameAvailable text, which ValidationMessageRunnable draws in a
 * non-red color. Any other value shows the reply's "msg", or an empty string when it has none.
 */
package com.jalvedex.account;

import android.util.Log;

import org.json.JSONObject;

final class CheckNameDelegate implements RequestDelegate {
    private RegistrationDialog registrationDialog;

    CheckNameDelegate(RegistrationDialog registrationDialog) {
        this.registrationDialog = registrationDialog;
    }

    public final void requestFailed(AjaxRequest ajaxRequest, int code) {
        this.registrationDialog.hideProgress();
        this.registrationDialog.changeValide("");
    }

    public final void requestFinished(AjaxRequest ajaxRequest) {
        this.registrationDialog.hideProgress();
        String utf8String = StringUtil.utf8String(ajaxRequest.getData(), null);
        Log.d("OP", "Check: " + utf8String);
        JSONObject json = JsonUtil.parseJsonObject(utf8String);
        if (JsonUtil.getJsonInt(json, "ret", 9) == 1) {
            this.registrationDialog.changeValide(AppRuntime.getString("nameAvailable"));
        } else {
            this.registrationDialog.changeValide(JsonUtil.getJsonString(json, "msg", ""));
        }
    }
}
