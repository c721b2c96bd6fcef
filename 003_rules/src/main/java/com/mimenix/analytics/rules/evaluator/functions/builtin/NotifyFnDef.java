/*
 * Queues a Notification on the rule context. The first parameter is the notification alias. An
 * optional second parameter is a Mustache template; it is rendered through
 * MustacheTemplateFnDef.renderMustache against the same context and attached as the notification's
 * output. exec always returns null, so its only effect is the notification added to
 * ctx.getNotifications().
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.evaluator.Notification;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

public class NotifyFnDef extends FnDef implements Serializable {

    @Override
    public String getName() {
        return "notify";
    }

    @Override
    public int getArity() {
        // Arity -1 works with exec's own length check: at least one parameter is required, and
        // parameters past the second are ignored.
        return -1;
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {
        // This guard runs before params[0] is read, so an empty call fails with
        // FunctionEvalException rather than ArrayIndexOutOfBoundsException.
        if (params.length == 0) throw new FunctionEvalException("No parameters specified in call to " + getName() + " function");

        String notificationAlias = (String)params[0].deref(ctx);
        Notification n = new Notification(notificationAlias);

        // With only an alias, the notification is queued with no rendered output set.
        if (params.length > 1) {
            String template = (String)params[1].deref(ctx);
            String renderedOutput = MustacheTemplateFnDef.renderMustache(template, ctx);
            n.setRenderedOutput(renderedOutput);
        }
        ctx.getNotifications().add(n);
        return null;
    }
}
