package com.mimenix.analytics.hmac;

import java.io.Serializable;

/**
 * Encapsulates the key material for HMAC: a private and a public key string.
 */
public final class HMACKeyPair implements Serializable {

	/**
	 * The private key only computes the HMAC. The public key is sent in the Authorization header.
	 */
	String privateKey;
	String publicKey;

	public HMACKeyPair(String private_key, String public_key) {
		this.privateKey = private_key;
		this.publicKey = public_key;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

}
