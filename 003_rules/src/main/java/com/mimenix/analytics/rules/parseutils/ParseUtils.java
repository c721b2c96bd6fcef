/*
 * Static helpers that turn raw token text into values: quote stripping with unescaping, number
 * parsing that rethrows as unchecked errors, and message-type normalization.
 */
package com.mimenix.analytics.rules.parseutils;

import com.google.common.base.Joiner;

import java.util.List;

public class ParseUtils {
  /**
   * Drops the first and last characters, assumed to be the quotes, and turns each backslash-quote
   * pair into a plain quote, so "a\"b" gives a"b; a two-character input gives an empty string and
   * a three-character one its middle character.
   */
  public static String stripDoubleQuotes(String rawVal) {
    if (rawVal.length() == 2) {
      return "";
    } else if (rawVal.length() == 3) {
      return rawVal.substring(1, 2);
    }

    String v = rawVal.substring(1, rawVal.length() - 1);
    if (v.contains("\\\"")) {
      v = v.replaceAll("\\\\\"", "\"");
    }

    return v;
  }

  public static String stripSingleQuotes(String rawVal) {
    if (rawVal.length() == 2) {
      return "";
    } else if (rawVal.length() == 3) {
      return rawVal.substring(1, 2);
    }

    String v = rawVal.substring(1, rawVal.length() - 1);
    if (v.contains("\\'")) {
      v = v.replaceAll("\\\\'", "'");
    }
    return v;
  }

  /**
   * Any parse failure, including a null argument, becomes a RuntimeException naming the input
   * text.
   */
  public static Long parseLong(String s) {
    try {
      return Long.parseLong(s);
    } catch (Exception e) {
      throw new RuntimeException("Error parsing long integer value from '" + s + "'");
    }
  }

  public static Double parseDouble(String s) {
    try {
      return Double.parseDouble(s);
    } catch (Exception e) {
      throw new RuntimeException("Error parsing double value from '" + s + "'");
    }
  }

  public static String canonicalizeMessageType(List<String> segments) {
    return Joiner.on("_").join(segments).toLowerCase();
  }

  public static String canonicalizeMessageType(String mt) {
    if (mt == null) {
      return null;
    }

    // Splits on each single whitespace character, so User and Login separated by two spaces give
    // user__login.
    String[] segments = mt.split("\\s");
    return Joiner.on("_").join(segments).toLowerCase();
  }
}
