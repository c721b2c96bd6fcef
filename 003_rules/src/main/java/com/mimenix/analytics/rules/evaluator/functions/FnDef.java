/*
 * Contract each callable rule function implements: a name, an expected parameter count (-1 meaning
 * any) and evaluation against a context.
 */
package com.mimenix.analytics.rules.evaluator.functions;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.io.Serializable;

public abstract class FnDef implements Serializable {

    // Abstract functions and their definitions

    public abstract int getArity();
    public abstract String getName();
    public abstract Object exec(RuleEvalContext ctx, FnParam [] params) throws FunctionEvalException;
}
