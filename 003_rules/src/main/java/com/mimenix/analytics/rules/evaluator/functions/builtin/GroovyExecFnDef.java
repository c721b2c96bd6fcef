/*
 * Runs an embedded Groovy script for its side effects, exposing the rule context's message object
 * to the script as the variable message.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.Serializable;

/**
 * Groovy function to send embedded Groovy code to the runtime for evaluation.
 *
 */
public class GroovyExecFnDef extends FnDef implements Serializable {
    @Override
    public int getArity() {
        return 1;
    }

    @Override
    public String getName() {
        return "groovy:exec";
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {

        // The String cast sits inside the try along with everything else, so any Throwable, even a
        // compile error, surfaces as FunctionEvalException with the cause attached.
        try {
            String s = (String) params[0].deref(ctx);
            Binding binding = new Binding();
            binding.setVariable("message", ctx.getObj());
            // A fresh shell and binding are built on each call, so no binding variables carry over
            // between evaluations.
            GroovyShell shell = new GroovyShell(binding);
            shell.evaluate(s);
        } catch (Throwable t) {
            Log.getLogger().error("Error executing Groovy function" + t.getMessage());
            throw new FunctionEvalException("Error executing Groovy function: " + t.getMessage(), t);
        }

        return null;
    }
}
