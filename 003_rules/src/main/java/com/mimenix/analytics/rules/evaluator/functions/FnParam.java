package com.mimenix.analytics.rules.evaluator.functions;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.FieldPathResolver;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamBoolean;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamDouble;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamFieldRef;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamFnCall;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamLong;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamString;

import java.io.Serializable;

public abstract class FnParam implements Serializable {
    public enum ParamType {STRING, LONG, DOUBLE, NUMERIC, USERDEFINED, FIELDREF, USERDEFINED_OR_FIELDREF, FUNCTION, BOOLEAN, ANY};


    // type checking / narrowing functions

    public boolean isLong() { return false; }
    public boolean isDouble() { return false; }
    public boolean isNumeric() { return false; }
    public boolean isBoolean() { return false; }
    public boolean isString() { return false; }
    public boolean isFieldReference() { return false; }
    public boolean isUserDefinedFieldReference() { return false; }
    public boolean isUserDefinedOrFieldReference() { return false;}
    public boolean isFunctionCall() { return false; }

    public abstract ParamType getParamType();
    public abstract Object getValue(RuleEvalContext ctx);


    public Long asLong() throws InvalidParamException {
        throw new InvalidParamException("Can't covert " + getParamType().toString() + " to LONG");
    }

    public Double asDouble() throws InvalidParamException {
        throw new InvalidParamException("Can't covert " + getParamType().toString() + " to DOUBLE");
    }

    public String asString() throws InvalidParamException {
        throw new InvalidParamException("Can't covert " + getParamType().toString() + " to STRING");
    }

    public Boolean asBoolean() throws InvalidParamException {
        throw new InvalidParamException("Can't covert " + getParamType().toString() + " to BOOLEAN");
    }

    public static FnParam wrapObject(Object o) {

        if (o == null)
            return null;

        if (o instanceof Long)
            return new FnParamLong((Long) o);
        if (o instanceof Double)
            return new FnParamDouble((Double) o);
        if (o instanceof String)
            return new FnParamString((String) o);
        if (o instanceof Boolean)
            return new FnParamBoolean((Boolean) o);

        Log.getLogger().error("Unknown rule type " + o.getClass().getName() + " returned from function");
        return null;
    }

    public Object derefDontTraversePaths(RuleEvalContext ruleCtx) throws FunctionEvalException {
        return derefDontTraversePaths(ruleCtx, getValue(ruleCtx));
    }

    // Dereference a parameter to the actual object it's referring to. This goes one level at a time,
    // because of things like functions that return field references
    public Object derefDontTraversePaths(RuleEvalContext ruleCtx, Object o) throws FunctionEvalException {

        if (o instanceof FnParamFieldRef) {
            return o;
        }

        // If it's a function call, execute it
        if (o instanceof FnParamFnCall) {
            FnParamFnCall fc = (FnParamFnCall) o;
            return derefDontTraversePaths(ruleCtx, fc.getFnCall().exec(ruleCtx));
        }

        if (o instanceof FnCall) {
            FnCall fc = (FnCall) o;
            return derefDontTraversePaths(ruleCtx, fc.exec(ruleCtx));
        }

        if (o instanceof FnParam) {
            FnParam p = (FnParam) o;
            return p.getValue(ruleCtx);
        }

        return o;
    }


    // Dereferencing is the process of getting the actual value of this parameter.
    //
    // For example, in (- field1 field2) the function is asking for the *value* of field1
    // not the parameter itself. This function dereferences through to that value:
    // function calls are executed, and field path references are resolved against the
    // message, failing if the referenced field is not found.
    public Object deref(RuleEvalContext ctx) throws FunctionEvalException {
        return deref(ctx, getValue(ctx));
    }

    public Object deref(RuleEvalContext ctx, Object x) throws FunctionEvalException {

        Object o = derefDontTraversePaths(ctx, x);

        if (o instanceof FieldPathResolver) {
            FieldPathResolver r = (FieldPathResolver) o;
            FieldPathResolver.Match m;
            try {
                m = r.getValue(ctx);
            } catch (Exception e) {
                Log.getLogger().error(e.getMessage());
                throw new FunctionEvalException("Error obtaining a field reference for " + r.getPath() +
                        ": " + e.getMessage());
            }

            if (!m.isMatched())
                throw new FunctionEvalException("Object not found:" + r.getPath());
            return m.getValue();
        }

        return o;
    }

}
