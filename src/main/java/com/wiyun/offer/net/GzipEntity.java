/*
 * Wraps an HTTP entity so that reading its content decompresses gzip data on the fly. Its length
 * is reported as unknown.
 */
package com.wiyun.offer.net;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 用于对gzip类型的Entity进行解压。
 */
public final class GzipEntity extends HttpEntityWrapper {
	/**
	 * 生成一个新的GzipEntity。
	 * 
	 * @param wrapped
	 *            原Entity。
	 */
	public GzipEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() {
		try {
			// A new GZIPInputStream over the wrapped content is created on each call.
			return new GZIPInputStream(wrappedEntity.getContent());
		} catch (final Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	public long getContentLength() {
		// -1 marks the length as unknown, because the decompressed size differs from the
		// compressed length.
		return -1L;
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			final Throwable t) throws T {
		// The cast to T is erased, so a checked exception such as IOException passes through
		// undeclared; the return type lets callers write throw.
		throw (T) t;
	}
}
