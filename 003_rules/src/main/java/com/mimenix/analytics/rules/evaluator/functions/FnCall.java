/*
 * Binds a function definition to the parameters written at the call site, runs it against a rule
 * context, and wraps the raw result back into a parameter, so one call can be passed as an
 * argument of another.
 */
package com.mimenix.analytics.rules.evaluator.functions;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.io.Serializable;

public class FnCall implements Serializable {
    private FnParam[] actualParams;
    private FnDef fn;

    public FnCall(FnDef fn, FnParam[] params) {
        this.fn = fn;
        this.actualParams = params;
    }

    public FnParam exec(RuleEvalContext ctx) throws FunctionEvalException {
        Object o = fn.exec(ctx, actualParams);
        // Long, Double, String and Boolean results become typed parameters; a null result, or any
        // other type, yields null.
        return FnParam.wrapObject(o);
    }

    // An arity of -1 accepts any number of parameters
    public void verifyParams() {
        if (fn.getArity() == -1)
            return;

        if (actualParams.length != fn.getArity()) {
            throw new RuntimeException("Incorrect number of function parameters specified for " + fn.getName() + ". " +
                    "Should be " + fn.getArity() +
                    ", got " + actualParams.length + " instead");
        }
    }

    public FnDef getFn() {
        return fn;
    }
}
