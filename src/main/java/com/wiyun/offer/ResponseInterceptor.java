/*
 * Replaces a gzip-encoded response entity with a GzipEntity wrapper, so later reads get the
 * unpacked body.
 */
package com.wiyun.offer;

import com.wiyun.offer.net.GzipEntity;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks a gzip response body, which the requests ask for with Accept-Encoding.
 */
final class ResponseInterceptor implements HttpResponseInterceptor {
	public final void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		// A response with no entity, or with no Content-Encoding header, is left as it is; the
		// match ignores case.
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
			response.setEntity(new GzipEntity(entity));
		}
	}
}
