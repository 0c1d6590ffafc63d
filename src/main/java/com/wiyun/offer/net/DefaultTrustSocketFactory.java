/*
 * Extends the Apache SSL socket factory but makes its sockets from a JSSE factory taken from a TLS
 * context set up with platform defaults. The superclass still supplies the hostname verifier,
 * which checks layered sockets against the host that was asked for.
 */
package com.wiyun.offer.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The SSL socket factory backed by a TLS context with the platform's default trust
 */
public final class DefaultTrustSocketFactory extends SSLSocketFactory {
	/**
	 * Every socket this factory creates comes from the TLS context built in the constructor, not
	 * from the superclass's own context.
	 */
	private javax.net.ssl.SSLSocketFactory socketFactory;

	/**
	 * Default constructor
	 * @throws KeyManagementException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws UnrecoverableKeyException
	 */
	public DefaultTrustSocketFactory()
			throws KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		// The superclass is built with no trust store of its own; the overrides below use only its
		// hostname verifier.
		super((KeyStore) null);
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key managers, trust managers and random source select the platform defaults, so
			// certificates are checked against the system trust store.
			sslContext.init(null, null, null);
			socketFactory = sslContext.getSocketFactory();
		} catch (Exception e) {
		}
	}

	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected socket; the caller connects it, and the handshake uses the TLS
		// context's defaults.
		return socketFactory.createSocket();
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// The hostname check runs after the TLS socket is layered over the existing one.
		SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket, host, port, autoClose);
		// layered sockets must still be checked against the requested host
		getHostnameVerifier().verify(host, sslSocket);
		// The returned socket has passed the hostname check; a failed verify throws, and the
		// socket is not returned.
		return sslSocket;
	}

}
