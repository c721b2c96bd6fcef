/*
 * Represents a field-path reference among rule function parameters. The constructor wraps the
 * FieldPath in a FieldPathResolver once. getValue hands back that resolver rather than a field
 * value, leaving resolution to the consumer; SetFnDef, for example, requires a FieldPathResolver
 * target.
 */
package com.mimenix.analytics.rules.evaluator.functions.params;

import com.mimenix.analytics.rules.evaluator.FieldPath;
import com.mimenix.analytics.rules.evaluator.FieldPathResolver;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;

import java.io.Serializable;

public class FnParamFieldRef extends FnParam implements Serializable {

    /**
     * Protected so that FnParamUserDefinedFieldRef reuses the same resolver.
     */
    protected FieldPathResolver resolver;

    public FnParamFieldRef(FieldPath path) {
        resolver = new FieldPathResolver(path);
    }

    public Object getValue(RuleEvalContext ctx) {
        // Returns the resolver itself rather than the resolved value.
        return resolver;
    }

    @Override
    public ParamType getParamType() {
        return ParamType.FIELDREF;
    }

    public boolean isFieldReference() {
        return true;
    }

    /**
     * Returns true both here and in the user-defined subclass.
     */
    public boolean isUserDefinedOrFieldReference() {
        return true;
    }
}
