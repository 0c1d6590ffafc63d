/*
 * Pairs an event name with an app package; both fields are final.
 */
package com.wiyun.offer;

/**
 * An event to report for an app, handed to the main thread.
 */
final class DispatchItem {
	final String event;
	final String appId;

	DispatchItem(String event, String appId) {
		this.event = event;
		this.appId = appId;
	}
}
