/*
 * Wraps a constant String as a function parameter. getValue and asString both return the held
 * reference, ignoring the context.
 */
package com.mimenix.analytics.rules.evaluator.functions.params;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.InvalidParamException;

import java.io.Serializable;

public class FnParamString extends FnParam implements Serializable {

    private String v;

    public FnParamString(String v) {
        this.v = v;
    }

    @Override
    public Object getValue(RuleEvalContext ctx) {
        return v;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.STRING;
    }

    @Override
    public boolean isString() {
        return true;
    }

    @Override
    public String asString() throws InvalidParamException {
        // No conversion is done, so a null passed to the constructor is returned as null.
        return v;
    }
}
