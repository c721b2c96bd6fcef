/*
 * Defines the "noop" rule function, which takes no arguments and always returns null from exec
 * without reading its context or parameters.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

/**
 * A function that doesn't do anything.
 */
public class NoopFnDef extends FnDef implements Serializable {

    @Override
    public String getName() {
        return "noop";
    }

    @Override
    public int getArity() {
        // exec never indexes params, so it does not fail on an empty parameter array.
        return 0;
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {
        return null;
    }
}
