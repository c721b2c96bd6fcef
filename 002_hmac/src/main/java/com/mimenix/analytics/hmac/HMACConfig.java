/*
 * Holds the settings the signer reads: the scheme word that starts the Authorization value, the
 * prefix that selects headers into the signature, and the header whose value replaces Date.
 */
package com.mimenix.analytics.hmac;

public class HMACConfig {
	private String schema;
	private String headerPrefix;
	private String dateHeader;

	/**
	 * By default the date header starts with the prefix, so it is also listed among the canonical
	 * headers.
	 */
	public HMACConfig() {
		this.schema = "HMAC";
		this.headerPrefix = "x-hmac-";
		this.dateHeader = "x-hmac-date";
	}

	public HMACConfig(String schema, String headerPrefix, String dateHeader) {
		this.schema = schema;
		this.headerPrefix = headerPrefix;
		this.dateHeader = dateHeader;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getHeaderPrefix() {
		return headerPrefix;
	}

	public void setHeaderPrefix(String headerPrefix) {
		this.headerPrefix = headerPrefix;
	}

	public String getDateHeader() {
		return dateHeader;
	}

	public void setDateHeader(String dateHeader) {
		this.dateHeader = dateHeader;
	}
}
