/*
 * Ordering predicate that applies a GT, GTE, LT or LTE comparison to two dereferenced values. eval
 * rejects booleans and strings first, then nulls, and then picks a path. A Long/Double mix is
 * widened to two Doubles, and values of the same Comparable class are compared directly. Anything
 * else raises FunctionEvalException naming both classes. Both accepted paths end in
 * compareSameTypes, which maps the sign of compareTo onto the stored comparison type.
 */
package com.mimenix.analytics.rules.evaluator.operators;

import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;

/**
 * Ordering comparison reusing EqEval's operands; of the parent's null checks, eval here repeats only
 * the one on the dereferenced values.
 */
public class GTLTEq extends EqEval implements Predicate, Serializable {
    public static enum ComparisonType {
        GT, GTE, LT, LTE
    }

    /**
     * Set at construction; decides which sign of compareTo counts as true.
     */
    private ComparisonType compareType;

    public GTLTEq(ComparisonType ct, FnParam lhs, FnParam rhs) {
        super(lhs, rhs);
        this.compareType = ct;
    }

    public boolean eval(RuleEvalContext ruleCtx) throws FunctionEvalException {
        Object lvalue = lhs.deref(ruleCtx);
        Object rvalue = rhs.deref(ruleCtx);

        // Booleans and strings are Comparable, so without these checks they would reach
        // compareSameTypes and be ordered; these checks keep them out.
        if (lvalue instanceof Boolean || rvalue instanceof Boolean) {
            throw new FunctionEvalException("Can't compare booleans with >, >=, <, <=");
        }

        if (lvalue instanceof String || rvalue instanceof String) {
            throw new FunctionEvalException("Can't compare strings with >, >=, <, <=");
        }

        // A null value passes the instanceof checks above, so it is only caught here.
        if (lvalue == null || rvalue == null) {
            throw new FunctionEvalException("Can't compare null with >, >=, <, <=");
        }

        // Example: Long 5 GT Double 4.5 becomes 5.0 compared with 4.5, giving true.
        if (lvalue instanceof Long && rvalue instanceof Double) {
            return compareLongWithDouble((Long) lvalue, (Double) rvalue);
        }

        if (lvalue instanceof Double && rvalue instanceof Long) {
            return compareDoubleWithLong((Double) lvalue, (Long) rvalue);
        }

        // Integer against Long fails this test even though both are numbers, and falls through to
        // the exception.
        if (lvalue.getClass() == rvalue.getClass() && lvalue instanceof Comparable && rvalue instanceof Comparable) {
            return compareSameTypes(lvalue, rvalue);
        }
        throw new FunctionEvalException("Can't compare " + lvalue.getClass().getName() + " with " + rvalue.getClass().getName());
    }

    private boolean compareLongWithDouble(Long obj_a, Double obj_b) {
      return compareSameTypes(obj_a.doubleValue(), obj_b);
    }

    private boolean compareDoubleWithLong(Double obj_a, Long obj_b) {
      return compareSameTypes(obj_a, obj_b.doubleValue());
    }

    private boolean compareSameTypes(Object obj_a, Object obj_b) {
      Comparable a = (Comparable) obj_a;
      Comparable b = (Comparable) obj_b;
      switch (this.compareType) {
        case GT:
          return (a.compareTo(b) > 0);
        case GTE:
          return (a.compareTo(b) >= 0);
        case LT:
          return (a.compareTo(b) < 0);
        case LTE:
          return (a.compareTo(b) <= 0);
      }
      return false;
    }
}
