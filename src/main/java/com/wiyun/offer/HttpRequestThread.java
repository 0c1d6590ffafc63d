/*
 * Thread that makes one OfferApi.executeRequest call with the path, HTTP method, request kind and
 * flat name/value parameter array given at construction.
 */
package com.wiyun.offer;

final class HttpRequestThread extends Thread {
	private final String path;
	private final String method;
	private final int kind;
	private final String[] params;

	HttpRequestThread(final String path, final String method, final int kind, final String[] params) {
		super();
		this.path = path;
		this.method = method;
		this.kind = kind;
		this.params = params;
	}

	public final void run() {
		OfferApi.executeRequest(path, method, kind, params);
	}
}
