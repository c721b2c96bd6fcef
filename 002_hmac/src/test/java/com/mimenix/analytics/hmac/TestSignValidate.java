/*
 * Signs one POST request and checks that HMAC.validate accepts it only when the method, the path
 * with its query, the x-hmac-user header and the key pair all match what was signed.
 */
package com.mimenix.analytics.hmac;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TestSignValidate {

	/**
	 * Builds a fresh header set on each call with the same Date, so only the signed user header
	 * value differs between signing and validating.
	 */
	private HTTPHeaders headers(String signedValue) {
		HTTPHeaders headers = new HTTPHeaders();
		headers.addHeader("Date", "Sun, 10 Jul 2011 05:07:19 UTC");
		headers.addHeader("x-hmac-user", signedValue);
		return headers;
	}

	@Test
	public void signedRequestValidatesOnlyUnchanged() throws Exception {
		HMACConfig config = new HMACConfig();
		HMACKeyPair kp = HMAC.generateAPIKeypair();
		HTTPHeader auth = HMAC.sign(config, kp, Client.Method.POST, "/rules?a=1", headers("alice"));
		// Passed to validate on its own; it equals the Date header the request was signed with.
		String date = "Sun, 10 Jul 2011 05:07:19 UTC";

		assertTrue(HMAC.validate(config, kp, auth, date, Client.Method.POST, headers("alice"), "/rules?a=1"));
		assertFalse(HMAC.validate(config, kp, auth, date, Client.Method.POST, headers("bob"), "/rules?a=1"));
		assertFalse(HMAC.validate(config, kp, auth, date, Client.Method.POST, headers("alice"), "/rules?a=2"));
		assertFalse(HMAC.validate(config, kp, auth, date, Client.Method.GET, headers("alice"), "/rules?a=1"));
		// A second, freshly generated key pair must not validate a signature made with the first.
		assertFalse(HMAC.validate(config, HMAC.generateAPIKeypair(), auth, date, Client.Method.POST,
				headers("alice"), "/rules?a=1"));
	}
}
