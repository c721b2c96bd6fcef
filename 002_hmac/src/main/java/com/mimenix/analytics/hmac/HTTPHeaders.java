/*
 * An ordered header list that may repeat a key. Lookups ignore case, and getHeader returns the
 * first match or null.
 */
package com.mimenix.analytics.hmac;

import java.util.ArrayList;

public class HTTPHeaders extends ArrayList<HTTPHeader> {
	public HTTPHeaders addHeader(String key, String value) {
		add(new HTTPHeader(key,value));
		return this;
	}
	public HTTPHeader getHeader(String key) {
		for (HTTPHeader header : this) {
			if (header.getKey().equalsIgnoreCase(key)) {
				return header;
			}
		}
		return null;
	}
	public boolean containsHeader(String key) {
		for (HTTPHeader header : this) {
			if (header.getKey().equalsIgnoreCase(key)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * It makes new HTTPHeader objects, so filterAndMapHeaders can rewrite keys and values without
	 * changing the caller's headers.
	 */
	public HTTPHeaders deepCopy() {
		HTTPHeaders copy = new HTTPHeaders();
		for (HTTPHeader header : this) {
			copy.add(new HTTPHeader(header.getKey(), header.getValue()));
		}
		return copy;
	}
}
