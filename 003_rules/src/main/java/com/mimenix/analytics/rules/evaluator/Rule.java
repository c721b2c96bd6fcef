/*
 * Compiled rule: a predicate tree bound to one message type, with pass and otherwise branches of
 * function calls. eval checks the context's message type, evaluates the predicate, records a
 * RuleEvalStamp with the outcome and this rule's UUID, then fires the matching branch. The rule
 * text, name, UUID and options are set after construction, the UUID only once.
 */
package com.mimenix.analytics.rules.evaluator;

import com.mimenix.analytics.rules.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rule implements Predicate, Serializable {

  private Predicate child;
  private String messageType;
  private RuleBranch pass;
  private RuleBranch otherwise;
  private String ruleText;
  private String uuid;
  private List<Option> ruleOptions;
  private String name;

  public Rule(String messageType, Predicate child) {
    this.pass = new RuleBranch();
    this.otherwise = new RuleBranch();
    this.ruleText = null;
    this.uuid = null;
    this.ruleOptions = new ArrayList<Option>();
    this.name = null;
    this.child = child;
    this.messageType = messageType;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRuleOptions(List<Option> options) {
    this.ruleOptions = options;
  }

  public List<Option> getRuleOptions() {
    return ruleOptions;
  }

  public RuleBranch getPassRuleBranch() {
    return pass;
  }

  public RuleBranch getOtherwiseRuleBranch() {
    return otherwise;
  }

  public void setRuleText(String ruleText) {
    this.ruleText = ruleText;
  }

  public String getRuleText() {
    return ruleText;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    // A second set throws even with the same value; while the UUID is still null, setting null
    // again is allowed.
    if (this.uuid != null) {
      throw new RuntimeException("Can't reset UUID");
    }
    this.uuid = uuid;
  }

  public String getMessageType() {
    return messageType;
  }

  public Predicate getChild() {
    return child;
  }

  public boolean eval(RuleEvalContext ruleCtx) {
    if (ruleCtx == null) {
      Log.getLogger().error("Invalid Rule Context passed to Rule.eval()");
      throw new RuntimeException("eval() needs a RuleEvalContext");
    }
    // A mismatched type returns false without adding a stamp and without firing either branch.
    if (!messageType.equals(ruleCtx.getMessageType())) {
      Log.getLogger().warn("Invalid message type detected:" + ruleCtx.getMessageType());
      return false;
    }
    boolean result;
    try {
      // Any Throwable from the predicate, errors included, is logged and counts as a fail, so the
      // otherwise branch runs.
      result = child.eval(ruleCtx);
    }
    catch (Throwable t) {
      Log.getLogger().error(t.getMessage());
      result = false;
    }

    if (result) {
      // The stamp is added before the actions fire, so actions already see it in the context.
      ruleCtx.getEvalStamps().add(new RuleEvalStamp(true, getUuid()));
      pass.fireActions(ruleCtx);
      return true;
    }
    else {
      ruleCtx.getEvalStamps().add(new RuleEvalStamp(false, getUuid()));
      otherwise.fireActions(ruleCtx);
      return false;
    }
  }

  public boolean evalJSON(Map obj) {
    // Overwrites the rule's message type with an empty string for this and every later eval call;
    // the context below takes its type from the same empty string after canonicalization.
    messageType = "";
    return this.eval(new RuleEvalContext("", obj, new HashMap()));
  }

}
