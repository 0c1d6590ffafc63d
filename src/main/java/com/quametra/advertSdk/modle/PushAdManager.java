/*
 * Three static fields with package access; nothing here creates instances.
 */
package com.quametra.advertSdk.modle;

/** The state of pushed ads, reset at each start of the SDK. */
final class PushAdManager {
	static boolean running;
	static long lastPushTime;
	static int pushCount;
}
