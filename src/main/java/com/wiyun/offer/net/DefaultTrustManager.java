/*
 * Delegates certificate checks to the first X509 trust manager that the default
 * TrustManagerFactory gives for the platform's trust store. The lookup runs once when an instance
 * is made; each check then goes through platformManager, which throws when none was found.
 * Rejected chains come out as IllegalArgumentException, and getAcceptedIssuers answers from the
 * same manager.
 */
package com.wiyun.offer.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The manager which checks certificates against the platform's default trust store
 */
public final class DefaultTrustManager implements X509TrustManager {
	/**
	 * Looked up once per instance. It is null when the default factory fails to initialise or
	 * offers no X509 manager.
	 */
	private final X509TrustManager platformManager = findPlatformManager();

	private static X509TrustManager findPlatformManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store loads the platform's default trusted certificates.
			factory.init((KeyStore) null);
			TrustManager[] managers = factory.getTrustManagers();
			// The first X509TrustManager found is used and any others are ignored.
			for (int i = 0; i < managers.length; i++) {
				if (managers[i] instanceof X509TrustManager) {
					return (X509TrustManager) managers[i];
				}
			}
		} catch (GeneralSecurityException e) {
		}
		return null;
	}

	private X509TrustManager platformManager() {
		// With no platform manager, every check throws instead of passing.
		if (platformManager == null) {
			throw new IllegalStateException("No X509 trust manager available");
		}
		return platformManager;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain,
			String authType) {
		try {
			// The chain and auth type are passed on unchanged; a passing check returns with no
			// result.
			platformManager().checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			// These overrides declare no checked exception, so a rejected chain surfaces as an
			// unchecked IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain,
			String authType) {
		try {
			// Same conversion as for client chains: a rejected server chain becomes an unchecked
			// exception carrying the cause.
			platformManager().checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		if (platformManager == null) {
			// Returns an empty array, never null, when there is no platform manager.
			return new X509Certificate[0];
		}
		// The issuers are the platform manager's own.
		return platformManager.getAcceptedIssuers();
	}

}
