package com.jalvedex.payment;

import android.app.Activity;

/** Stand-in for the social SDK's Amazon payment (payment is not rebuilt) screen (not rebuilt): an empty activity. */
public class AmazonActivity extends Activity {
}
