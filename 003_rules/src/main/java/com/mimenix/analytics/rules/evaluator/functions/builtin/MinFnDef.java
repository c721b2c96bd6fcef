/*
 * Defines the two-argument "min" rule function by fixing MaxMinFnBase to MIN. On a tie, every
 * branch returns the first argument.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import java.io.Serializable;

public class MinFnDef extends MaxMinFnBase implements Serializable {
    public MinFnDef() {
        super(CompareType.MIN);
    }

    @Override
    public String getName() {
        return "min";
    }

    @Override
    public int getArity() {
        return 2;
    }
}
