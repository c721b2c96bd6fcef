package com.mimenix.analytics.rules.evaluator;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.functions.FnCall;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates either the pass or otherwise block executables
 */
public class RuleBranch implements Serializable {

  private List<FnCall> funcalls;

  public RuleBranch() {
    this.funcalls = new ArrayList<FnCall>();
  }

  /**
   * Add a function call to be executed by this branch
   *
   * @param fc the function to be called
   */
  public void addFnCall(FnCall fc) {
    funcalls.add(fc);
  }

  /**
   * Calls run in insertion order. A FunctionEvalException is logged and the remaining calls still
   * run. Any other exception propagates and skips the rest.
   */
  public void fireActions(RuleEvalContext ruleCtx) {
    for (FnCall fc : funcalls) {
      try {
        fc.exec(ruleCtx);
      }
      catch (FunctionEvalException e) {
        Log.getLogger().error("Function evaluation failed:" + e.getMessage());
      }
    }
  }
}
