package com.mimenix.analytics.rules.evaluator;

import java.io.Serializable;

/**
 * A named option of a rule or rule group; the value is a String, Long, Double or Boolean.
 */
public class Option implements Serializable {
  private String key;
  private Object value;

  public Option(String key, Object value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public Object getValue() {
    return value;
  }
}
