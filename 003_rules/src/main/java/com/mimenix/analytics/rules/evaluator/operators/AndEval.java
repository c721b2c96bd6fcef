/*
 * Combines two predicates with logical AND; Java's && skips b whenever a returns false, so b then
 * never runs and cannot throw.
 */
package com.mimenix.analytics.rules.evaluator.operators;

import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

public class AndEval extends BinaryEval implements Serializable {
    public AndEval(Predicate a, Predicate b){
        super(a, b);
    }
    public boolean eval(RuleEvalContext ruleCtx) throws FunctionEvalException {
        return a.eval(ruleCtx) && b.eval(ruleCtx);
    }
}
