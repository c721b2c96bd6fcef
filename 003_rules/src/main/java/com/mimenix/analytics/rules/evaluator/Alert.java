package com.mimenix.analytics.rules.evaluator;

import java.io.Serializable;

/**
 * An alert or audit entry made by a rule: its level (error, warn, info) and rendered description.
 */
public class Alert implements Serializable {
  private String level;
  private String description;

  public Alert(String level, String description) {
    this.level = level;
    this.description = description;
  }

  public String getLevel() {
    return level;
  }

  public String getDescription() {
    return description;
  }
}
