/*
 * Renders its single string parameter as a StringTemplate, with the message, the user-defined
 * values and the message type available to it. The rendered text is written to the log at info
 * level, and the function returns null.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;
import java.util.Map;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroup;
import org.stringtemplate.v4.STGroupString;

public class LogFnDef extends FnDef implements Serializable {
    @Override
    public String getName() {
        return "log";
    }

    @Override
    public int getArity() {
        return 1;
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {
        // A quote would end the group's string template early, so it is escaped.
        String template = ((String) params[0].deref(ctx)).replace("\"", "\\\"");

        // The formal argument names declared here must match the three st.add calls below, and the
        // template name must match the one passed to getInstanceOf.
        STGroup g = new STGroupString("templates(message, user_defined_values, message_type) ::= \"" + template +
                "\"");
        // Registered for Map so that Map-valued attributes are handled through STMapAdaptor.
        g.registerModelAdaptor(Map.class, new STMapAdaptor());
        ST st = g.getInstanceOf("templates");
        st.add("message", ctx.getObj());
        st.add("user_defined_values", ctx.getUserDefinedObj());
        st.add("message_type", ctx.getMessageType());

        Log.getLogger().info(st.render());
        return null;
    }
}
