/*
 * Holds a notification alias and, once set, its rendered output; the output stays null until
 * setRenderedOutput is called.
 */
package com.mimenix.analytics.rules.evaluator;

import java.io.Serializable;

public class Notification implements Serializable {

  private String notificationAlias;
  private String renderedOutput = null;

  public Notification(String notificationAlias) {
    this.notificationAlias = notificationAlias;
  }

  public String getNotificationAlias() {
    return notificationAlias;
  }

  public String getRenderedOutput() {
    return renderedOutput;
  }

  public void setRenderedOutput(String renderedOutput) {
    this.renderedOutput = renderedOutput;
  }
}
