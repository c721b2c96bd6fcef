/*
 * Checked exception that carries a message and, optionally, an underlying cause.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

public class RuleFetchException extends Exception {

    public RuleFetchException(String message) {
        super(message);
    }

    public RuleFetchException(String message, Throwable cause) {
        super(message, cause);
    }
}
