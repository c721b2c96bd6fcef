/*
 * Renders a Mustache template string against the current rule context and returns the resulting
 * text. exec takes its single parameter as the template and delegates to the static
 * renderMustache, which NotifyFnDef also calls. The template can see three entries: message,
 * user_defined_values and message_type. Values are written without HTML escaping.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;
import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.github.mustachejava.MustacheFactory;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class MustacheTemplateFnDef extends FnDef implements Serializable {

    @Override
    public int getArity() {
        return 1;
    }

    @Override
    public String getName() {
        return "mustache_template";
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {
        // The cast throws ClassCastException if the parameter does not dereference to a String.
        // exec does not catch it.
        String template = (String)params[0].deref(ctx);
        return renderMustache(template, ctx);
    }

    public static String renderMustache(String template, RuleEvalContext ctx) {
        // These keys are the top-level names a template uses, for example {{message_type}} or
        // {{user_defined_values}}.
        Map allObjects = new HashMap();
        allObjects.put("message", ctx.getObj());
        allObjects.put("user_defined_values", ctx.getUserDefinedObj());
        allObjects.put("message_type", ctx.getMessageType());
        StringWriter writer = new StringWriter();
        // Any compile or render exception is logged, and whatever was written so far is returned,
        // possibly an empty string. Callers never see the exception.
        try {
            MustacheFactory mf = new NonHtmlMustacheFactory();
            Mustache mustache = mf.compile(new StringReader(template), "all_objects");
            mustache.execute(writer, allObjects);
            writer.flush();
        } catch (Exception e) {
            Log.getLogger().error("Mustache template error: " + e.getMessage());
        }
        return writer.toString();
    }

    static class NonHtmlMustacheFactory extends DefaultMustacheFactory implements Serializable {
        /**
         * Overrides DefaultMustacheFactory.encode, which HTML-escapes values by default, so "a<b"
         * is output as "a<b" rather than "a&lt;b". A write failure is printed to standard error
         * and is not rethrown.
         */
        public void encode(String value, Writer writer) {
            try {
                writer.write(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
