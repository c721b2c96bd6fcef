/*
 * Checked exception that wraps a cause with a message.
 */
package com.mimenix.analytics.rules.parseutils;

public class RuleParserException extends Exception {
  public RuleParserException(String message, Throwable cause) {
    super(message, cause);
  }
}
