/*
 * Wraps a constant Double as a function parameter that reports itself as numeric and double.
 * getValue ignores the context, and the value can be read as a Double, a truncated Long or a
 * String.
 */
package com.mimenix.analytics.rules.evaluator.functions.params;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.InvalidParamException;

import java.io.Serializable;

public class FnParamDouble extends FnParam implements Serializable {
    private Double val;

    public FnParamDouble(Double val) {
        this.val = val;
    }

    @Override
    public Object getValue(RuleEvalContext ctx) {
        return val;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.DOUBLE;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public boolean isDouble() {
        return true;
    }

    @Override
    public Long asLong() throws InvalidParamException {
        // longValue truncates toward zero: 2.9 becomes 2, -2.9 becomes -2, and NaN becomes 0.
        return val.longValue();
    }

    @Override
    public Double asDouble() throws InvalidParamException {
        return val;
    }

    @Override
    public String asString() throws InvalidParamException {
        // Uses Double.toString, so a whole number keeps its fraction: 1.0 becomes "1.0", not "1".
        return val.toString();
    }
}
