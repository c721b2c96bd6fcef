/*
 * Wraps a constant Boolean as a function parameter. getValue ignores the context and returns the
 * held value, and asBoolean and asString give typed views of that value.
 */
package com.mimenix.analytics.rules.evaluator.functions.params;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.InvalidParamException;

import java.io.Serializable;

public class FnParamBoolean extends FnParam implements Serializable {
    /**
     * If the constructor receives null, asString throws NullPointerException and asBoolean returns
     * null.
     */
    private Boolean val;

    public FnParamBoolean(Boolean val) {
        this.val = val;
    }

    @Override
    public Object getValue(RuleEvalContext ctx) {
        return val;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.BOOLEAN;
    }

    @Override
    public boolean isBoolean() {
        return true;
    }

    @Override
    public String asString() throws InvalidParamException {
        // Uses Boolean.toString, so true becomes "true".
        return val.toString();
    }

    @Override
    public Boolean asBoolean() throws InvalidParamException {
        return val;
    }
}
