package com.jalvedex.chat;

import android.app.Activity;

/** Stand-in for the social SDK's friends list screen (not rebuilt): an empty activity. */
public class FriendsActivity extends Activity {
}
