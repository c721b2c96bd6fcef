/*
 * Returns the size of a list argument as a long, and fails with FunctionEvalException when the
 * argument is not a list.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;
import java.util.List;

public class ArrayLengthFnDef extends FnDef implements Serializable {
    @Override
    public String getName() {
        return "array:length";
    }

    @Override
    public int getArity() {
        return 1;
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {
        Object collection = params[0].deref(ctx);

        if (!(collection instanceof List)) {
            throw new FunctionEvalException("Not a list");
        }

        List l = (List) collection;
        // Cast to long because FnParam.wrapObject recognises Long but not Integer; a boxed Integer
        // would be logged as an unknown type and become null.
        return (long) l.size();
    }
}
