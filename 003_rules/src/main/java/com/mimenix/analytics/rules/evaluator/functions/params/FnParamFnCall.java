package com.mimenix.analytics.rules.evaluator.functions.params;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnCall;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

/**
 * Wraps a nested function call and also acts as a Predicate, so a boolean-returning call can serve
 * as a rule condition.
 */
public class FnParamFnCall extends FnParam implements Predicate, Serializable {

    FnCall fc;

    public FnParamFnCall(FnCall fn) {
        this.fc = fn;
    }

    public boolean eval(RuleEvalContext ruleCtx) throws FunctionEvalException {
        // If the function returns a boolean, then we can use it as an expression. A non-boolean
        // result logs a warning and returns false; an evaluation error propagates, as from any
        // other predicate.
        FnParam result = fc.exec(ruleCtx);
        if (result instanceof FnParamBoolean) {
            // Only a FnParamBoolean result counts as a boolean. Any other result type yields
            // false.
            return (Boolean) result.getValue(ruleCtx);
        } else {
            Log.getLogger().warn("Function " + fc.getFn().getName() + " didn't return a boolean");
            return false;
        }
    }

    @Override
    public ParamType getParamType() {
        return ParamType.FUNCTION;
    }

    @Override
    public Object getValue(RuleEvalContext ctx) {
        // Returns the call object, not its result. Callers must execute it to get a value.
        return this.fc;
    }

    @Override
    public boolean isFunctionCall() {
        return true;
    }

    public FnCall getFnCall() {
        return this.fc;
    }
}
