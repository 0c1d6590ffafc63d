/*
 * A single callback, given each API result that no interceptor stopped.
 */
package com.wiyun.offer.event;

/**
 * Hears the results of API calls after the interceptors have run, on the dispatcher's thread.
 */
public interface EventListener {
	void onWYEvent(ApiResult result);
}
