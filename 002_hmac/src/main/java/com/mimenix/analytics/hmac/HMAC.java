package com.mimenix.analytics.hmac;

import com.google.common.base.Joiner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.codec.binary.Base64;

/**
 * This class handles signing and verifying signatures using the HMAC protocol.
 * 
 * The HMAC protocol has several requirements:
 * 
 * <ol>
 * <li>All headers starting with a particular prefix (called in this code the
 * headerPrefix) are part of the signature.</li>
 * <li>A Date header must be part of the request. Its value is used unless the
 * configured date header (default x-hmac-date) is present.</li>
 * <li>The system headers begin with "x-hmac-", or whatever you provide for the
 * headerPrefix value</li>
 * <li>A public and private key pair.</li>
 * </ol>
 */
public class HMAC {

	/**
	 * Thrown when the signature string cannot be built, for example with no Date header, or when
	 * the HMAC cannot be computed.
	 */
	public static class HMACSignException extends Exception {

		public HMACSignException(String message) {
			super(message);
		}

		public HMACSignException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Builds the signature string, computes its HMAC with the private key and returns the header
	 * "Authorization: <schema> <publicKey>:<hmac>".
	 */
	public static HTTPHeader sign(HMACConfig config, HMACKeyPair kp,
			Client.Method method, String path, HTTPHeaders headers) throws HMACSignException {
    	String s = makeSignatureString(config, method, path, headers);        
        try {
			String hmac = RFC2104HMAC.calculateRFC2104HMAC(s, kp
					.getPrivateKey());
	        return makeHTTPAuthHeader(config, kp, hmac);
		} catch (SignatureException se) {
			throw new HMACSignException("Cannot sign message", se);
		}
	}

	/**
	 * Rebuilds the expected Authorization header from the given headers and resource, then
	 * compares it with the one received.
	 */
	public static boolean validate(HMACConfig config, HMACKeyPair kp,
			HTTPHeader auth, String date, Client.Method method, HTTPHeaders headers,
			String resource) throws HMACSignException {
		
		try {
			String sigString = makeSignatureString(config, method, resource, headers);
			String signed = RFC2104HMAC.calculateRFC2104HMAC(sigString,
					kp.getPrivateKey());				
	    	HTTPHeader authHeader = makeHTTPAuthHeader(config, kp, signed);
			
			// MessageDigest.isEqual compares the whole value, so the time taken does not depend on
			// where the values first differ. A null value or another header name gives false.
			return authHeader.getKey().equals("Authorization") &&
					auth.getKey().equals("Authorization") &&
					auth.getValue() != null &&
				   MessageDigest.isEqual(authHeader.getValue().getBytes(StandardCharsets.UTF_8),
						   auth.getValue().getBytes(StandardCharsets.UTF_8));
		} catch (SignatureException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * helper function to prevent null pointer exceptions
	 */
	private static String notEmpty(HTTPHeaders headers, String key) {
		// A missing header and a null value both become "", so that line of the signature string
		// is empty rather than "null".
		if (!headers.containsHeader(key)) {
			return "";
		} else {
			String val = headers.getHeader(key).getValue();
			if (val == null)
				return "";
			return val;
		}
	}
	
	/**
	 * Make the signature string given an HTTP Headers. You do not typically
	 * call this directly unless you want to print out the serialized form
	 * of the headers
	 * 
	 * @param config
	 *            the config that holds the header prefix and date header
	 * @param method
	 *            the HTTP method in use (e.g. GET)
	 * @param path
	 *            the path to the resource in question
	 * @param headers
	 *            HTTP Header key/value pairs
	 * @return the string to be signed for the given request.
	 */
	protected static String makeSignatureString(HMACConfig config, Client.Method method, String path,
			HTTPHeaders headers) throws HMACSignException {
		String contentType = notEmpty(headers, "Content-Type");
		String contentMd5 = notEmpty(headers, "Content-MD5");
		// Date is checked only for presence. It must be there even when the configured date header
		// supplies the signed value.
		if (!headers.containsHeader("Date")) {
			throw new HMACSignException("Date cannot be null or empty");
		}
		String date = headers.getHeader("Date").getValue();

		// Layout: method, Content-MD5, Content-Type, date, each on its own line, then the
		// canonical headers and the resource. Example: "GET\n\n\nMon, ...\n<headers>\n/a?b=1".
		StringBuilder buf = new StringBuilder();
		buf.append(method.toString()).append("\n");
		buf.append(contentMd5).append("\n");
		buf.append(contentType).append("\n");
		buf.append(getDate(config, headers,date)).append("\n");
		String standardizedHeaders = canonicaliseHeaders(config, headers);
		buf.append(standardizedHeaders);
		
		String resource = canonicaliseResource(path);
		buf.append(resource);
		return buf.toString();
	}

	/**
	 * Return the date that will be used for the signature string.
	 */
	private static String getDate(HMACConfig config, HTTPHeaders headers,
			String date) {

		// The lookup ignores case. A present header with a null value signs as an empty date.
		if (headers.containsHeader(config.getDateHeader())) {
			return notEmpty(headers, config.getDateHeader());
		} else {
			return date;
		}
	}

	/**
	 * This method returns a canonical representation of a URI The following
	 * rules are followed:
	 * 
	 * <ul>
	 * <li>All letters in the URI are lowercased</li>
	 * <li>All query arguments are sorted lexically</li>
	 * </ul>
	 * 
	 * @param r
	 *            the uri to canonicalize
	 * @return the sorted URI.
	 */
	public static String canonicaliseResource(String r) {
		// 1st step: Canonicalize path
		// Strip off scheme, host
		if (r.startsWith("http://")) {
			// The URL must have a path after the host. Otherwise indexOf gives -1 and substring
			// throws.
			r = r.substring(7);
			r = r.substring(r.indexOf("/"));
		} else if (r.startsWith("https://")) {
			r = r.substring(8);
			r = r.substring(r.indexOf("/"));
		}

		// Cut off everything after the '#'
		if (r.indexOf('#') > 0) {
			r = r.substring(0, r.indexOf('#') + 1);
		}

		// If we have a query string, sort the arguments that come after the ?
		if (r.indexOf('?') > 0) {
			String url = r.substring(0, r.indexOf('?') + 1);

			String query = r.substring(r.indexOf('?') + 1);

			// Lowercase.
			query = query.toLowerCase();
			String[] chunks = query.split("&");
			List<String> l = Arrays.asList(chunks);
			Collections.sort(l);
			
			Joiner joiner = Joiner.on("&").skipNulls();
			
			r = url + joiner.join(l);
		}
		// The whole resource is lowercased, so paths differing only in case produce the same
		// signature.
		r = r.toLowerCase();
		return r;
	}


	/**
	 * Generate the Authorization HTTP Header, given a config, keypair, and
	 * signature.
	 * 
	 * @param config the HMACConfig that defines the custom headers
	 * @param kp the HMACKeyPair that holds the keys
	 * @param sig the signature string to send
	 * @return an HTTPHeader that holds the value of the Authorization header
	 */
	private static HTTPHeader makeHTTPAuthHeader(HMACConfig config,
			HMACKeyPair kp, String sig) {
		return new HTTPHeader("Authorization", String.format("%s %s:%s", config.getSchema(),
				kp.getPublicKey(), sig));
	}

    /**
     * Transform a set of HTTPHeaders to the string that should be put in the
     * HMAC signature.
     * 
     * The canonicalization process looks like this:
     * 
     * <ol>
     * <li>All Header keys besides for the header prefix are removed.</li>
     * <li>For each header set, replace multiple spaces and tabs with a single
     * space</li>
     * <li>Join multiple headers together with the same name by joining the
     * values with a ;</li>
     * <li>Sort the headers</li>
     * </ol>
     * 
     * @param config
     *            the config that holds the headerPrefix
     * @param originalHeaders
     *            the original HTTP Headers
     * @return the canonical headers, one per line, that are part of the HMAC
     *         signature string.
     */
	public static String canonicaliseHeaders(HMACConfig config, HTTPHeaders originalHeaders) {
		HTTPHeaders headers = filterAndMapHeaders(config, originalHeaders);
		Joiner joiner = Joiner.on("\n").skipNulls();
		// The trailing newline is always added, so with no prefixed headers this block is a single
		// "\n".
		return joiner.join(headers) + "\n";
	}

    protected static HTTPHeaders filterAndMapHeaders(HMACConfig config, HTTPHeaders originalHeaders) {
    	// Changes are made on a copy, so the caller's headers, which are also sent on the request,
    	// keep their key case and values.
    	HTTPHeaders headers = originalHeaders.deepCopy();
        Iterator<HTTPHeader> it = headers.iterator();
        while(it.hasNext()) {
        	HTTPHeader h = it.next();
        	// Keys are lowercased before the prefix test, so the match ignores the case of the
        	// key.
        	h.setKey(h.getKey().toLowerCase());
            if(!h.getKey().startsWith(config.getHeaderPrefix())) {
                it.remove();
            }
            h.setKey(rectify(h.getKey().trim()));
            h.setValue(rectify(h.getValue().trim()));
        }
        
        Collections.sort(headers);
        // join merges only neighbouring equal keys, so it must run after the sort.
        join(headers);
        return headers;
    }
    
    /**
     * Fold runs of spaces, tabs and asterisks into a single space.
     */
    public static String rectify(String s) {
    	// The class holds space, tab and '*'. Example: "a \t*b" becomes "a b".
    	return s.replaceAll("[\\x20*\t*]+", " ");
    }

    /**
     * Merge adjacent headers with the same key, joining their values with a ;
     */
    protected static void join(HTTPHeaders headers) {
    	
    	// Example: keys a, a, b with values 1, 2, 3 give a="1;2" and b="3". An empty list ends at
    	// once.
    	boolean done = false;
    	int current = 0;
    	
    	while(!done) {
    		if(headers.size() == 0) {
    			done = true;
    		} else {
	    		HTTPHeader h1 = headers.get(current);
	    		int next = current + 1;
	    		if(next >= headers.size()) {
	    			done = true;
	    		} else {
	    			HTTPHeader h2 = headers.get(next);
		    		if (h1.getKey().equals(h2.getKey())) {
		    			h1.setValue(h1.getValue().trim() + ";" + h2.getValue().trim());
		    			headers.remove(next);
		    			// don't update current, we'll run through the joins again
		    		} else {
		    			current++;
		    		}
	    		}
    		}
    	}
    }

	/**
	 * Generate a random key pair as two hex strings of 16 random bytes each.
	 */
	public static HMACKeyPair generateAPIKeypair() {
		// Each key is 32 uppercase hex characters.
		SecureRandom random = new SecureRandom();
		
		byte private_key_b[] = new byte[16];
		byte public_key_b[] = new byte[16];
		
		random.nextBytes(private_key_b);
		random.nextBytes(public_key_b);
		
		String private_key = DatatypeConverter.printHexBinary(private_key_b);
		String public_key = DatatypeConverter.printHexBinary(public_key_b);
		
		return new HMACKeyPair(private_key, public_key);
	}
	
	public static class Encoding {
		public static String EncodeBase64(byte[] rawData) {
			return Base64.encodeBase64String(rawData);
		}
	}

}
