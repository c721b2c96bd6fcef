/*
 * Signs a string with HMAC-SHA1 under a key, taking both as UTF-8 bytes, and returns the Base64
 * text that the HMAC class's encoder makes from the raw MAC.
 */
package com.mimenix.analytics.hmac;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes an RFC 2104 HMAC (SHA-1) and encodes it in Base64.
 */
public class RFC2104HMAC {
	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

	public static String calculateRFC2104HMAC(String data, String key) throws SignatureException {
		try {
			SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8),
					HMAC_SHA1_ALGORITHM);
			Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
			return HMAC.Encoding.EncodeBase64(rawHmac);
		} catch (Exception e) {
			throw new SignatureException("Failed to generate HMAC : " + e.getMessage(), e);
		}
	}
}
