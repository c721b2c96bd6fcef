/*
 * Answers whether a list contains a value, and tolerates Integer-versus-Long mismatches that plain
 * equals would miss.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;
import java.util.List;

public class ArrayContainsFnDef extends FnDef implements Serializable {
    @Override
    public int getArity() {
        return 2;
    }

    @Override
    public String getName() {
        return "array:contains";
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {

        Object collection = params[0].deref(ctx);
        Object toFind = params[1].deref(ctx);

        // A first argument that is not a list yields false rather than an error, unlike
        // array:length.
        if (!(collection instanceof List))
            return false;

        List l = (List) collection;

        if (l.size() == 0)
            return false;

        // List.contains uses equals, so Integer 5 never equals Long 5; that case falls through to
        // the loop below.
        if (l.contains(toFind))
            return true;

        boolean found = false;

        // try compare longs to ints and vice-versa; any other value was not found above
        if (!(toFind instanceof Long) && !(toFind instanceof Integer))
            return false;

        // Example: for a list of Integers [1, 2] and a toFind of Long 2, contains fails, then the
        // loop compares 2 == 2 as longs and returns true. Doubles and other element types are
        // skipped.
        for (Object o : l) {
            if (o instanceof Integer) {
                Integer i = (Integer) o;
                if (((Number) toFind).longValue() == i.longValue()) {
                    found = true;
                    break;
                }
                continue;
            }

            if (o instanceof Long) {
                Long ol = (Long) o;
                if (((Number) toFind).longValue() == ol.longValue()) {
                    found = true;
                    break;
                }
                continue;
            }

        }

        // Returns a Boolean, which FnCall wraps as a boolean parameter.
        return found;
    }
}
