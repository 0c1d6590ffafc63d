/*
 * Receives the outcome of the Facebook sign-in. A finished sign-in's token is sent in a
 * FacebookLoginRequest, whose reply goes to FacebookLoginResponseListener, while the chooser
 * dialog shows a spinner. A failure shows a short retry toast, and a cancel does nothing.
 */
package com.jalvedex.account;

import android.util.Log;
import android.widget.Toast;

public final class FacebookDelegate {

    final FacebookClickListener owner;

    FacebookDelegate(FacebookClickListener facebookClickListener) {
        this.owner = facebookClickListener;
    }

    public final void onFacebokFailed() {
        AppUtil.showToast(AppRuntime.getString("failRetryLogin"), Toast.LENGTH_SHORT);
    }

    public final void onFacebookCanceled() {
    }

    public final void onFacebookFinished(String token) {
        FacebookLoginRequest facebookLoginRequest = new FacebookLoginRequest(token);
        facebookLoginRequest.setDelegate(new FacebookLoginResponseListener(this));
        Log.d("OP", "Starting fb_login");
        facebookLoginRequest.start(true);
        this.owner.chooserDialog.showProgress();
    }
}
