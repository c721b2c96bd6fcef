package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

/**
 * Get statements can take one or two arguments.
 *
 * If it takes one argument, it's a lookup for that object along a path.  If that path is invalid,
 * it throws an exception
 *
 * If it takes two arguments, it's a lookup for a path object with a backup value.  If the path is
 * invalid, it returns the backup value
 */
public class GetFnDef extends FnDef implements Serializable {
    @Override
    public int getArity() {
        return -1;
    }

    @Override
    public String getName() {
        return "get";
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {

        if (params.length == 1)
            return params[0].deref(ctx);

        if (params.length == 2) {
            try {
                return params[0].deref(ctx);
            } catch (FunctionEvalException fe) {
                return params[1].deref(ctx);
            }
        }

        throw new FunctionEvalException(getName() + " function takes either 1 or 2 parameters");
    }
}
