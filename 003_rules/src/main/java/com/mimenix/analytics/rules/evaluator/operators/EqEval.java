/*
 * Equality predicate over two parameters. eval dereferences both against the rule context and
 * rejects a null operand or a null value with FunctionEvalException before comparing. A Long and a
 * Double are compared numerically, so 3L equals 3.0. Any other pair must share a class and be
 * equal, so Long 3 never equals Integer 3. GTLTEq extends this class to reuse the operand fields.
 */
package com.mimenix.analytics.rules.evaluator.operators;

import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

import org.apache.commons.math3.util.Precision;

public class EqEval extends Operator implements Predicate, Serializable {
    protected FnParam lhs;
    protected FnParam rhs;

    public EqEval(FnParam lhs, FnParam rhs) {
        this.lhs = lhs;
        this.rhs = rhs;
    }

    public boolean eval(RuleEvalContext ruleCtx) throws FunctionEvalException {
        if (lhs == null) {
            throw new FunctionEvalException("Left hand side of = operator is null");
        }

        if (rhs == null) {
            throw new FunctionEvalException("Right hand side of = operator is null");
        }

        Object lvalue = lhs.deref(ruleCtx);
        Object rvalue = rhs.deref(ruleCtx);

        if (lvalue == null) {
            throw new FunctionEvalException("Dereferenced left hand side of = operator is null");
        }

        if (rvalue == null) {
            throw new FunctionEvalException("Dereferenced right hand side of = operator is null");
        }

        // Precision.EPSILON is a tiny tolerance, so only values that are equal or practically
        // identical match: 2L against 2.0000001 is false.
        if (lvalue instanceof Long && rvalue instanceof Double) {
            Long a = (Long) lvalue;
            Double b = (Double) rvalue;
            return (Precision.compareTo( a.doubleValue(), b.doubleValue(), Precision.EPSILON) == 0);
        }

        if (lvalue instanceof Double && rvalue instanceof Long) {
            Double a = (Double) lvalue;
            Long b = (Long) rvalue;
            return (Precision.compareTo( a.doubleValue(), b.doubleValue(), Precision.EPSILON) == 0);
        }

        // Requiring the same class makes mixed types such as String "3" and Long 3 unequal rather
        // than raising an error.
        return lvalue.getClass() == rvalue.getClass() && lvalue.equals(rvalue);
    }
}
