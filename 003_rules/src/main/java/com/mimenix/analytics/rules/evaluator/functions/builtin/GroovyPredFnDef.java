/*
 * Evaluates an embedded Groovy expression as a predicate, with the context's message object bound
 * as message, and returns its Boolean result.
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
 * Groovy predicate statement, to evaluate embedded Groovy expressions as predicates.
 *
 */
public class GroovyPredFnDef extends FnDef implements Serializable {
    @Override
    public String getName() {
        return "groovy:eval";
    }

    @Override
    public int getArity() {
        return 1;
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {

        // The cast runs before the try, so a non-string parameter escapes as ClassCastException
        // instead of FunctionEvalException.
        String s = (String) params[0].deref(ctx);
        try {
            Binding binding = new Binding();
            binding.setVariable("message", ctx.getObj());
            GroovyShell shell = new GroovyShell(binding);
            Object value = shell.evaluate(s);
            // A result that is not a Boolean, including null, gives false after a warning rather
            // than an error; for example, an expression yielding 1 returns false.
            if (!(value instanceof Boolean)) {
                Log.getLogger().warn("Embedded Groovy predicate does not return a boolean");
                return false;
            }
            return (Boolean) value;

        } catch (Throwable t) {
            Log.getLogger().error(t.getMessage());
            throw new FunctionEvalException("Error evaluating Groovy predicate: " + t.getMessage(), t);
        }
    }
}
