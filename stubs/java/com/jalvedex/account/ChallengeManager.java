package com.jalvedex.account;

import android.app.Activity;

/** Stand-in for the social SDK's challenge handling: asks the service to accept it. */
public final class ChallengeManager {
    public ChallengeManager(Activity activity) { }

    public void acceptChallenge(int id) { AppRuntime.send(270, id); }
}
