/*
 * Constant message type names; the RuleCompiler constructor registers each of them in its
 * RuleCompilerContext, where isValidMessageType looks them up.
 */
package com.mimenix.analytics.rules;

/**
 * Predefined message type names
 */
public class MessageTypes {
  public static final String ACTION = "action";
  public static final String RUN_START = "run_start";
  public static final String RUN_CONVERGE = "run_converge";
  public static final String RUN_RESOURCE = "run_resource";
  public static final String RUN_CONTROL = "run_control";
  public static final String RUN_CONTROL_GROUP = "run_control_group";
}
