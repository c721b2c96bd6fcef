/*
 * Sends an HTTP request signed with HMAC. When the caller's headers lack them, it adds a
 * Content-MD5 digest of the body and an RFC 1123 Date header. It then gets an Authorization header
 * from HMAC.sign, copies every header onto the request and executes it. signedRequest is the same
 * call with an empty body. The caller's HTTPHeaders list is changed in place and keeps the added
 * entries.
 */
package com.mimenix.analytics.hmac;

import java.security.MessageDigest;
import java.util.Locale;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Client {

	public static enum Method {GET, POST, PUT, DELETE} 
	
	HMACConfig hmacConfig;
	HMACKeyPair hmacKeyPair;
	/**
	 * UTC and US locale keep the day and month names in English whatever the JVM default is.
	 */
	private static final DateTimeFormatter RFC1123_DATE_TIME_FORMATTER =
		    DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
		                  .withZoneUTC()
		                  .withLocale(Locale.US);
	
	public Client(HMACConfig hmacConfig, HMACKeyPair hmacKeyPair) {
		this.hmacConfig = hmacConfig;
		this.hmacKeyPair = hmacKeyPair;
	}
	
	public CloseableHttpResponse signedRequest(CloseableHttpClient httpclient,
			HttpRequestBase request,
			String path,
			HTTPHeaders headers,
			Client.Method method) throws Exception {
		return signedRequestWithBody(httpclient, request, path, headers, method, "");
	}
	
	public CloseableHttpResponse signedRequestWithBody(CloseableHttpClient httpclient,
			HttpRequestBase request,
			String path, HTTPHeaders headers, Client.Method method, String body) throws Exception {
		
		// containsHeader ignores case, so a caller's own content-md5 is kept. An empty body still
		// gets the Base64 MD5 of zero bytes.
		if (!headers.containsHeader("Content-MD5")) {
			
			byte[] bytesOfMessage = body.getBytes("UTF-8");

			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] thedigest = md.digest(bytesOfMessage);
			headers.addHeader("Content-MD5", HMAC.Encoding.EncodeBase64(thedigest));
		}
		
		// A Date header is required here because makeSignatureString throws HMACSignException
		// without one.
		if (!headers.containsHeader("Date")) {
			headers.addHeader("Date", RFC1123_DATE_TIME_FORMATTER.print(DateTime.now()));
		}
		
		// Signing must follow the two additions above, since Content-MD5 and Date both feed the
		// signature string.
		HTTPHeader authHeader = HMAC.sign(hmacConfig, hmacKeyPair, method, path, headers);
		
		for (HTTPHeader header : headers) {
			request.addHeader(header.getKey(), header.getValue());
		}
		
		// Authorization is added outside the headers list, so it is never part of what was signed.
		request.addHeader(authHeader.getKey(), authHeader.getValue());
		
        return httpclient.execute(request);
	}
}
