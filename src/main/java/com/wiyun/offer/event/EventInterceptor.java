/*
 * Declares a single callback taking the result of an API call.
 */
package com.wiyun.offer.event;

/**
 * Sees each API result before any listener and may end its dispatch by clearing propagate.
 */
public interface EventInterceptor {
	void onIntercept(ApiResult result);
}
