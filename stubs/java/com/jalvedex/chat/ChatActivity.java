package com.jalvedex.chat;

import android.app.Activity;

/** Stand-in for the social SDK's chat screen (not rebuilt): an empty activity. */
public class ChatActivity extends Activity {
}
