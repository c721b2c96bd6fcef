/*
 * Holds the lookup tables the rule compiler consults: function definitions by name, allowed
 * message types, option parsers for rules and for rule groups, and parsed schemas by name. The
 * getters return the live collections, so callers that modify them change the context itself.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.options.OptionParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RuleCompilerContext implements Serializable {

  /**
   * Keyed by FnDef.getName(); registerFunction keeps these names unique.
   */
  private Map<String, FnDef> functionDefs;
  private Set<String> messageTypes;
  private Map<String, OptionParser> ruleGroupOptions;
  private Map<String, OptionParser> ruleOptions;
  private Map<String, Map> schemas;

  public RuleCompilerContext() {
    functionDefs = new HashMap<String, FnDef>();
    messageTypes = new HashSet<String>();
    ruleGroupOptions = new HashMap<String, OptionParser>();
    ruleOptions = new HashMap<String, OptionParser>();
    schemas = new HashMap<String, Map>();
  }

  /**
   * Throws on a duplicate name instead of replacing, unlike the option registrations below, which
   * overwrite.
   */
  public void registerFunction(FnDef f) {
    if (functionDefs.containsKey(f.getName())) {
      throw new RuntimeException("Function is already registered");
    }
    functionDefs.put(f.getName(), f);
  }

  public Map<String, FnDef> getRegisteredFunctions() {
    return functionDefs;
  }

  public FnDef getRegisteredFunction(String name) {
    return functionDefs.get(name);
  }

  /**
   * A set, so registering the same type twice has no effect.
   */
  public void registerMessageType(String msgType) {
    messageTypes.add(msgType);
  }

  public Set<String> getRegisteredMessageTypes() {
    return messageTypes;
  }

  public boolean isValidMessageType(String m) {
    return messageTypes.contains(m);
  }

  public boolean isRegisteredFunction(String f) {
    return functionDefs.containsKey(f);
  }

  public Map<String, OptionParser> getRuleGroupOptions() {
    return ruleGroupOptions;
  }

  public Map<String, OptionParser> getRuleOptions() {
    return ruleOptions;
  }

  public void registerRuleOption(String name, OptionParser p) {
    ruleOptions.put(name, p);
  }

  public void registerRuleGroupOption(String name, OptionParser p) {
    ruleGroupOptions.put(name, p);
  }

  public Map<String, Map> getSchemas() {
    return schemas;
  }

  /**
   * Replaces the whole map; the passed map is held as is, not copied.
   */
  public void setSchemas(Map<String, Map> schemas) {
    this.schemas = schemas;
  }
}
