/*
 * Finishes the tracked SocialRegistrationActivity if one exists;
 * ActivityNavigator.finishLoginActivity queues it through AppUtil.runInHandlerThread.
 */
package com.jalvedex.account;

import com.jalvedex.social.SocialRegistrationActivity;

final class FinishLoginActivityTask implements Runnable {
    public final void run() {
        SocialRegistrationActivity activity = (SocialRegistrationActivity) ActivityNavigator
                .findActivity(SocialRegistrationActivity.class);
        if (activity != null)
            activity.finish();
    }
}
