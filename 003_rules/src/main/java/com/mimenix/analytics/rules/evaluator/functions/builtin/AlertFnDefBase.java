/*
 * Holds the shared code of the alert functions. Subclasses supply only a level string, which forms
 * both the function name and the level stored on each Alert.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.evaluator.Alert;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

/**
 * The alert family of functions add messages to the <b>RuleEvalContext</b> object specified, which are
 * utilized by the calling context
 *
 */
public abstract class AlertFnDefBase extends FnDef implements Serializable {
    @Override
    public int getArity() {
        return 1;
    }

    abstract public String getAlertLevel();

    @Override
    public String getName() {
        return "alert:" + getAlertLevel();
    }

    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {

        // The single parameter is dereferenced and then stringified, so a field reference yields
        // its value; a null value throws NullPointerException here.
        String template = params[0].deref(ctx).toString();
        String output = MustacheTemplateFnDef.renderMustache(template, ctx);

        ctx.getAlerts().add(new Alert(this.getAlertLevel(), output));

        // Returns null, which FnCall wraps as a null parameter.
        return null;
    }
}
