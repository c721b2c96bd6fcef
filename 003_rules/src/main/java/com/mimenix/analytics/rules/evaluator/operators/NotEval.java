/*
 * Inverts the result of one child predicate; exceptions from the child propagate unchanged, so an
 * error is never turned into true or false.
 */
package com.mimenix.analytics.rules.evaluator.operators;

import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

public class NotEval extends Operator implements Predicate, Serializable {
    private Predicate child;
    public NotEval(Predicate child){
        super();
        this.child = child;
    }
    public boolean eval(RuleEvalContext ruleCtx) throws FunctionEvalException {
        return !this.child.eval(ruleCtx);
    }
}
