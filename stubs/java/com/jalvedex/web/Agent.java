package com.jalvedex.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the social SDK's embedded-activity host: starts the activity on its own (no embedding). */
public final class Agent {
    public static Activity startLocalActivity(Context context, String id, Intent intent) {
        context.startActivity(intent);
        return null;
    }
}
