/*
 * Hands out a logger named by LOG_NAME: an SLF4J logger when the Storm Config class can be loaded,
 * otherwise a SimpleLogger.
 */
package com.mimenix.analytics.rules;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log {

  /**
   * Cached result of the class lookup; null until the first getLogger call, then fixed.
   */
  private static Boolean runningInStorm = null;

  public static String LOG_NAME = "chef_analytics";

  public static Logger getLogger() {
    if (runningInStorm == null) {
      try {
        Class.forName("backtype.storm.Config");
        runningInStorm = true;
      } catch (Exception e) {
        runningInStorm = false;
      }
    }
    if (runningInStorm) {
      return LoggerFactory.getLogger(LOG_NAME);
    }
    else {
      return new SimpleLogger(LOG_NAME);
    }
  }
}
