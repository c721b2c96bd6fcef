/*
 * Two-argument "max" function; the comparison itself lives in MaxMinFnBase, set to MAX mode here.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import java.io.Serializable;

public class MaxFnDef extends MaxMinFnBase implements Serializable {
    public MaxFnDef() {
        super(MaxMinFnBase.CompareType.MAX);
    }

    @Override
    public String getName() {
        return "max";
    }

    @Override
    public int getArity() {
        return 2;
    }
}
