/*
 * Encrypts strings with password-based DES and returns the ciphertext as Base64 text from
 * Base64Encoder. The constructor derives the key and parameters from the password and salt, and
 * every encrypt call reuses them.
 */
package com.jalvedex.cross.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class PbeDesEncryptor {

	private Key key;
	private PBEParameterSpec params;
	private Cipher cipher;

	public PbeDesEncryptor(String pass, byte[] salt) {
		// Failures here are swallowed and leave the fields null, which later makes every
		// encryptBytes call return null.
		try {
			SecretKeyFactory factory = SecretKeyFactory
					.getInstance("PBEWithMD5AndDES");
			key = factory.generateSecret(new PBEKeySpec(pass.toCharArray()));
			params = new PBEParameterSpec(salt, 1);
			cipher = Cipher.getInstance("PBEWithMD5AndDES/CBC/PKCS5Padding");
			cipher = Cipher.getInstance("PBEWithMD5AndDES");
		} catch (Exception e) {
		}
	}

	// null when encryption fails, so plain text is never passed off as encrypted
	private String encryptBytes(byte[] bytes) {
		String result;
		try {
			// Re-initialising before each doFinal starts every encryption from fresh cipher state.
			cipher.init(Cipher.ENCRYPT_MODE, key, params);
			result = Base64Encoder.encode(cipher.doFinal(bytes));
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public final String encrypt(String raw) {
		String result;
		try {
			// The string is encoded as UTF-8 before encryption, and a null raw string gives null.
			result = encryptBytes(raw.getBytes("UTF-8"));
		} catch (Exception e) {
			CrossUtils.logError(e, "Failed to encrypt");
			result = null;
		}
		return result;
	}

}
