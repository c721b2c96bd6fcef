/*
 * Constant predicate: eval ignores the context and returns the boolean fixed at construction, so
 * it never throws despite the declared exception.
 */
package com.mimenix.analytics.rules.evaluator.operators;

import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

public class BooleanEval extends Operator implements Predicate, Serializable {
    /**
     * Never reassigned after construction.
     */
    private boolean val;
    public BooleanEval(boolean val){
        this.val = val;
    }
    public boolean eval(RuleEvalContext ruleCtx) throws FunctionEvalException {
        return this.val;
    }
}
