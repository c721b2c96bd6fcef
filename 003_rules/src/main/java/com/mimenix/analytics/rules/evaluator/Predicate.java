package com.mimenix.analytics.rules.evaluator;

import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

/**
 * Interface to all elements of the expression tree, Rule, Not, Or, And, Comparison...
 */
public interface Predicate extends Serializable {

  /**
   * @param ruleCtx the rule evaluation context
   * @return true if the rule passes
   * @throws FunctionEvalException
   */
  public boolean eval(RuleEvalContext ruleCtx) throws FunctionEvalException;
}
