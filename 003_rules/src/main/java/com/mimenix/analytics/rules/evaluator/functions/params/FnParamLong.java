/*
 * Wraps a constant Long as a function parameter that reports itself as numeric and long. getValue
 * ignores the context, and the value can be read as a Long, a widened Double or a String.
 */
package com.mimenix.analytics.rules.evaluator.functions.params;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.InvalidParamException;

import java.io.Serializable;

public class FnParamLong extends FnParam implements Serializable {

    /**
     * A null here makes asDouble and asString throw NullPointerException.
     */
    private Long l;

    public FnParamLong(Long l) {
        this.l = l;
    }

    @Override
    public Object getValue(RuleEvalContext ctx) {
        return l;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.LONG;
    }

    @Override
    public boolean isLong() {
        return true;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public Long asLong() throws InvalidParamException {
        return l;
    }

    @Override
    public Double asDouble() throws InvalidParamException {
        // The conversion is exact up to 2^53. Larger values may round: 9007199254740993 becomes
        // 9007199254740992.0.
        return l.doubleValue();
    }

    @Override
    public String asString() throws InvalidParamException {
        return l.toString();
    }
}
