package com.mimenix.analytics.hmac;

/**
 * One HTTP header. Headers sort by key, and toString gives "key:value", the form each line of the
 * canonical header block takes.
 */
public class HTTPHeader implements Comparable<HTTPHeader> {
	private String key;
	private String value;

	public HTTPHeader(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int compareTo(HTTPHeader other) {
		return key.compareTo(other.key);
	}

	@Override
	public String toString() {
		return key + ":" + value;
	}
}
