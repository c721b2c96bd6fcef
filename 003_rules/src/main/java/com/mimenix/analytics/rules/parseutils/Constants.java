/*
 * Comparison operators a rule predicate can use between its two operands.
 */
package com.mimenix.analytics.rules.parseutils;

public class Constants {
  public static enum ExprOperator {
    EQUAL, NOT_EQUAL, REGEX_EQUAL, LESS_THAN, LESS_THAN_EQUAL, GREATER_THAN, GREATER_THAN_EQUAL
  }
}
