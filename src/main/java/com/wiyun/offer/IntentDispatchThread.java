/*
 * Daemon thread that passes one intent to BroadcastHandler.onReceive and discards any exception
 * that call throws.
 */
package com.wiyun.offer;

import android.content.Intent;

final class IntentDispatchThread extends Thread {
	private final Intent intent;

	IntentDispatchThread(final Intent intent) {
		super();

		this.intent = intent;
		setDaemon(true);
	}

	public final void run() {
		try {
			BroadcastHandler.onReceive(intent);
		} catch (Exception e) {
		}
	}
}
