package com.jalvedex.account;

import com.jalvedex.social.PPYUser;

/** Stand-in for the social SDK's current user, set when the session changes. */
public final class UserContext {
    public static PPYUser currentUser = new PPYUser(0, "");
}
