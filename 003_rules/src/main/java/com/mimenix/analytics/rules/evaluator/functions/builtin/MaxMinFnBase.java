/*
 * Picks the larger or smaller of two evaluated rule parameters. The direction is fixed by the
 * CompareType a subclass passes to the constructor. exec dereferences both parameters against the
 * context. A mixed Long/Double pair is compared by widening the Long to Double, but the original
 * object is returned. Other pairs must be the same class and Comparable. A null value, mismatched
 * classes or a non-Comparable value is logged as an error, and the first value is returned
 * unchanged.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

public abstract class MaxMinFnBase extends FnDef implements Serializable {

    /**
     * Set once by the subclass constructor and read on every exec call to choose which side of
     * each comparison to return.
     */
    private CompareType ct;

    protected enum CompareType {
        MAX, MIN;
    }

    public MaxMinFnBase(CompareType ct) {
        this.ct = ct;
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {
        Object first = params[0].deref(ctx);
        Object second = params[1].deref(ctx);

        // Example: first 3L and second 2.5 gives 3.0 > 2.5, so MAX returns the Long 3 and MIN
        // returns the Double 2.5. On a tie such as 3L and 3.0, MAX returns the second value and
        // MIN returns the first.
        if (first instanceof Long && second instanceof Double) {
            Long longVal = (Long)first;
            Double doubleVal = (Double)second;
            if (new Double(longVal).compareTo(doubleVal) > 0) {
                if (ct == CompareType.MAX) return longVal;
                else return doubleVal;
            } else {
                if (ct == CompareType.MAX) return doubleVal;
                else return longVal;
            }
        } else if (first instanceof Double && second instanceof  Long) {
            Double doubleVal = (Double)first;
            Long longVal = (Long)second;
            if (doubleVal.compareTo(new Double(longVal)) > 0) {
                if (ct == CompareType.MAX) return doubleVal;
                else return longVal;
            } else {
                if (ct == CompareType.MAX) return longVal;
                else return doubleVal;
            }
        } else if (first == null || second == null || first.getClass() != second.getClass()) {
            Log.getLogger().error("Can't compare " + first + " with " + second);
            return first;
        } else if (first instanceof Comparable && second instanceof Comparable) {
            Comparable c1 = (Comparable)first;
            Comparable c2 = (Comparable)second;
            // When the values are equal, MAX returns the second argument and MIN returns the
            // first, matching the numeric branches above.
            if (c1.compareTo(c2) > 0) {
                if (ct == CompareType.MAX) return c1;
                else return c2;
            } else {
                if (ct == CompareType.MAX) return c2;
                else return c1;
            }
        } else {
            Log.getLogger().error("Can't compare " + first + " with " + second);
            return first;
        }
    }
}
