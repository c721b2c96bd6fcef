/*
 * Stores a value under a user-defined name in the context's user-defined map. The first parameter
 * is read with derefDontTraversePaths, so a field reference can arrive as its FieldPathResolver
 * naming the target. The second parameter is fully dereferenced to get the value. Only paths
 * starting with "#" are accepted, and exec returns null.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.evaluator.FieldPathResolver;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

public class SetFnDef extends FnDef implements Serializable {

    @Override
    public String getName() {
        return "set";
    }

    @Override
    public int getArity() {
        return 2;
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {
        Object target = params[0].derefDontTraversePaths(ctx);
        Object value = params[1].deref(ctx);

        // A target that is a literal or any other non-resolver value fails here, before the path
        // prefix is checked.
        if (!(target instanceof FieldPathResolver)) {
            throw new FunctionEvalException("Path not specified to set value");
        }

        // Example: "#count" passes and is stored under the key "#count" with the prefix kept,
        // while "count" raises FunctionEvalException.
        if (!(((FieldPathResolver) target).getPath().startsWith("#"))) {
            throw new FunctionEvalException("Can't set a non-user defined value");
        }

        FieldPathResolver fr = (FieldPathResolver)target;
        String name = fr.getPath();
        // A later set on the same path replaces the earlier value. A null value is stored as
        // given.
        ctx.getUserDefinedObj().put(name, value);
        return null;
    }
}
