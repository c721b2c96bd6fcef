/*
 * Matches a field's value, converted with toString, against a regex parameter. String.matches
 * requires the whole text to match, so pattern "ab" rejects "abc". verifyRegex is a separate check
 * that callers can run before evaluation.
 */
package com.mimenix.analytics.rules.evaluator.operators;

import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamFieldRef;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamString;

import java.io.Serializable;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexEval extends Operator implements Predicate, Serializable {
    FnParamFieldRef field;
    FnParamString regex;

    public RegexEval(FnParamFieldRef field, FnParamString regex) {
        this.field = field;
        this.regex = regex;
    }

    /**
     * Compiles the pattern once so that problems surface early. It dereferences with a null
     * context, and either a dereference failure or a syntax error becomes a RuntimeException with
     * a fixed message.
     */
    public void verifyRegex() {
        try {
            String s = regex.deref(null).toString();
            Pattern.compile(s);
        } catch (FunctionEvalException e) {
            e.printStackTrace();

            throw new RuntimeException("Invalid regex value");
        } catch (PatternSyntaxException e) {
            throw new RuntimeException("Invalid regex pattern");
        }
    }

    public boolean eval(RuleEvalContext ruleCtx) throws FunctionEvalException {
        // String.matches compiles the pattern again on every call.
        String pattern = (String) regex.deref(ruleCtx);
        return field.deref(ruleCtx).toString().matches(pattern);
    }
}
