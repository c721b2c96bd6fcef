/*
 * An SLF4J logger that prints to standard error. Every level method funnels into one private log
 * method with a level number from 0 (trace) to 4 (error). Anything below INFO (2) is dropped, and
 * the is*Enabled answers agree with that cut-off. Each printed line has the form [LEVEL] name -
 * message, followed by a stack trace when a throwable is given directly or comes back in the
 * formatter's tuple.
 */
package com.mimenix.analytics.rules;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * The logger used outside Storm: writes INFO and above to standard error.
 */
public class SimpleLogger extends MarkerIgnoringBase {
  /**
   * Threshold for output: levels 0 and 1 fall below it, while 2 to 4 print.
   */
  private static final int INFO = 2;

  public SimpleLogger(String name) {
    // name is the protected field inherited from the SLF4J base class and appears on every printed
    // line.
    this.name = name;
  }

  /**
   * Unpacks a formatter result; a throwable that MessageFormatter placed in the tuple arrives as
   * t, so its stack trace is printed.
   */
  private void log(int level, String levelName, FormattingTuple tuple) {
    log(level, levelName, tuple.getMessage(), tuple.getThrowable());
  }

  private void log(int level, String levelName, String msg, Throwable t) {
    // Compares level numbers: debug passes 1, which is below INFO's 2, so it returns here.
    if (level < INFO) {
      return;
    }
    System.err.println("[" + levelName + "] " + name + " - " + msg);
    if (t != null) {
      t.printStackTrace(System.err);
    }
  }

  public boolean isTraceEnabled() {
    return false;
  }

  public void trace(String msg) {
    log(0, "TRACE", msg, null);
  }

  public void trace(String format, Object arg) {
    log(0, "TRACE", MessageFormatter.format(format, arg));
  }

  public void trace(String format, Object arg1, Object arg2) {
    log(0, "TRACE", MessageFormatter.format(format, arg1, arg2));
  }

  /**
   * The format methods build the message before log applies the level check, so trace and debug
   * calls still pay for formatting even though nothing is printed.
   */
  public void trace(String format, Object... arguments) {
    log(0, "TRACE", MessageFormatter.arrayFormat(format, arguments));
  }

  public void trace(String msg, Throwable t) {
    log(0, "TRACE", msg, t);
  }

  public boolean isDebugEnabled() {
    return false;
  }

  public void debug(String msg) {
    log(1, "DEBUG", msg, null);
  }

  public void debug(String format, Object arg) {
    log(1, "DEBUG", MessageFormatter.format(format, arg));
  }

  public void debug(String format, Object arg1, Object arg2) {
    log(1, "DEBUG", MessageFormatter.format(format, arg1, arg2));
  }

  public void debug(String format, Object... arguments) {
    log(1, "DEBUG", MessageFormatter.arrayFormat(format, arguments));
  }

  public void debug(String msg, Throwable t) {
    log(1, "DEBUG", msg, t);
  }

  public boolean isInfoEnabled() {
    return true;
  }

  public void info(String msg) {
    log(INFO, "INFO", msg, null);
  }

  public void info(String format, Object arg) {
    log(INFO, "INFO", MessageFormatter.format(format, arg));
  }

  public void info(String format, Object arg1, Object arg2) {
    log(INFO, "INFO", MessageFormatter.format(format, arg1, arg2));
  }

  public void info(String format, Object... arguments) {
    log(INFO, "INFO", MessageFormatter.arrayFormat(format, arguments));
  }

  public void info(String msg, Throwable t) {
    log(INFO, "INFO", msg, t);
  }

  public boolean isWarnEnabled() {
    return true;
  }

  public void warn(String msg) {
    log(3, "WARN", msg, null);
  }

  public void warn(String format, Object arg) {
    log(3, "WARN", MessageFormatter.format(format, arg));
  }

  public void warn(String format, Object arg1, Object arg2) {
    log(3, "WARN", MessageFormatter.format(format, arg1, arg2));
  }

  public void warn(String format, Object... arguments) {
    log(3, "WARN", MessageFormatter.arrayFormat(format, arguments));
  }

  public void warn(String msg, Throwable t) {
    log(3, "WARN", msg, t);
  }

  public boolean isErrorEnabled() {
    return true;
  }

  public void error(String msg) {
    log(4, "ERROR", msg, null);
  }

  public void error(String format, Object arg) {
    log(4, "ERROR", MessageFormatter.format(format, arg));
  }

  public void error(String format, Object arg1, Object arg2) {
    log(4, "ERROR", MessageFormatter.format(format, arg1, arg2));
  }

  public void error(String format, Object... arguments) {
    log(4, "ERROR", MessageFormatter.arrayFormat(format, arguments));
  }

  public void error(String msg, Throwable t) {
    log(4, "ERROR", msg, t);
  }
}
