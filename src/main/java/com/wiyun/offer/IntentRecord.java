/*
 * Holds an intent with its title and timestamp, as plain fields.
 */
package com.wiyun.offer;

import android.content.Intent;

final class IntentRecord {
	long timestamp;
	String title;
	Intent intent;
}
