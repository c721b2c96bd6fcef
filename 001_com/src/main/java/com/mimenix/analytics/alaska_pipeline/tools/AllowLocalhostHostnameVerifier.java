/*
 * Hostname verifier for TLS connections that skips the certificate name check when the target is
 * the local machine, and otherwise uses the standard check of the Apache HTTP client's
 * AbstractVerifier. verify first normalizes the trimmed hostname through normalizeIPv6Address, so
 * IPv6 loopback counts as localhost, and it calls the four-argument verify only for other hosts.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import com.mimenix.analytics.rules.Log;

import java.util.Arrays;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.util.InetAddressUtils;

public class AllowLocalhostHostnameVerifier extends AbstractVerifier {

	public final static String IPV4_HOME = "127.0.0.1";
	public final static String LOCALHOST ="localhost";
	public final static String IPV6_HOME ="0000:0000:0000:0000:0000:0000:0000:0001";
	public final static String IPV6_HOME_LOOPBACK = "::1";
	
    @Override
    public final void verify(String hostname, String[] cns, String[] subjectAlts) throws SSLException {
    	Log.getLogger().debug("HOSTNAME: " + hostname + " CNS: " + Arrays.toString(cns));

    	//Strip whitespace from hostname
    	String hostnameNormalized = normalizeIPv6Address(hostname.trim());
        if (!hostnameNormalized.equals(LOCALHOST) && !hostnameNormalized.equals(IPV4_HOME)) {
            verify(hostname, cns, subjectAlts, false); //verify against server identity as normal if not hitting localhost
        }
    }

    private String normalizeIPv6Address(String hostname) {
		if (hostname != null && InetAddressUtils.isIPv6Address(hostname)) {
			// Only these two exact spellings match; a form such as 0:0:0:0:0:0:0:1 is returned
			// unchanged and is then verified.
			if (IPV6_HOME.equals(hostname) || IPV6_HOME_LOOPBACK.equals(hostname)) {
				return LOCALHOST; //IPv6 loopback addresses are treated as "localhost"
			}
		}
		return hostname;
	}

	@Override
    public final String toString() {
        return "ALLOW_LOCALHOST";
    }
}
