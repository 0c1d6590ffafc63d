/*
 * Each call starts a new thread; handleIntent does not read the intent and only runs the worker
 * again.
 */
package com.wiyun.offer;

import android.content.Intent;

/**
 * The notice part's work on the main thread: events go out on their own thread, and a network
 * that came up starts the queue again.
 */
final class MessageDispatcher {
	static void handleItem(DispatchItem item) {
		new EventSender(item.event, item.appId).start();
	}

	static void handleIntent(Intent intent) {
		new BackgroundWorker().start();
	}
}
