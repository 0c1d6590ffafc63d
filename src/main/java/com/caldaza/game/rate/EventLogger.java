/*
 * Passes the activity, an event name and a "key-value" detail string, such as "level-3", to an
 * external library call.
 */
package com.caldaza.game.rate;

import com.caldaza.hunter.GameActivity;

public final class EventLogger {
	public static void logEvent(String event, String key, int value) {
		StringBuilder info = new StringBuilder(String.valueOf(key));
		info.append("-");
		info.append(value);
		com.umeng.a.a.a(GameActivity.getInstance(), event, info.toString());
	}
}
