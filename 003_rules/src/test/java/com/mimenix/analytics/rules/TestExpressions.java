/*
 * Builds predicate trees by hand from the operator classes and the FnParam parameter classes,
 * without the rule parser, and evaluates them against contexts from SampleJSON. A FnParamFieldRef
 * wraps a FieldPath whose segments name a field: one segment for a top-level key, two for a nested
 * one such as longs.a. FnParamString, FnParamLong and FnParamDouble supply literal values.
 * NotEval, AndEval and OrEval take other predicates as operands, and GTLTEq takes its operator as
 * a ComparisonType. The tests cover equality and negation, null operands, boolean combination,
 * regex matching and the boundaries of each ordering.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.FieldPath;
import com.mimenix.analytics.rules.evaluator.FieldPathSegment;
import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamDouble;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamFieldRef;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamLong;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamString;
import com.mimenix.analytics.rules.evaluator.operators.AndEval;
import com.mimenix.analytics.rules.evaluator.operators.EqEval;
import com.mimenix.analytics.rules.evaluator.operators.GTLTEq;
import com.mimenix.analytics.rules.evaluator.operators.NotEval;
import com.mimenix.analytics.rules.evaluator.operators.OrEval;
import com.mimenix.analytics.rules.evaluator.operators.RegexEval;

import org.junit.Assert;
import org.junit.Test;

/**
 * Compound rule evaluation tests. 
 * 
 *
 */
public class TestExpressions {

    @Test
    public void testEqAndNotEq() throws Exception {
        // organization_name in testValue1 equals ponyville, so the equality holds.
        Assert.assertTrue(new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("organization_name")
            })),
            new FnParamString("ponyville")
        ).eval(SampleJSON.testValue1Ctx()));

        // The inner EqEval is false against 'foo', and NotEval turns that into true.
        Assert.assertTrue(new NotEval(
            new EqEval(
                new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                    new FieldPathSegment("organization_name")
                })),
                new FnParamString("foo")
            )
        ).eval(SampleJSON.testValue1Ctx()));

        // The context passed to eval is null here. The test expects the null-operand check to
        // raise FunctionEvalException with a message that names the missing side.
        try {
            new EqEval(
                null,
                new FnParamString("foo")
            ).eval(null);
            Assert.fail();
        } catch (FunctionEvalException fe) {
            Assert.assertEquals("Left hand side of = operator is null", fe.getMessage());
        }

        try {
            // With the left side present and the right one null, the message names the right side.
            new EqEval(
                new FnParamString("foo"), null
            ).eval(null);
            Assert.fail();
        } catch (FunctionEvalException fe) {
            Assert.assertEquals("Right hand side of = operator is null", fe.getMessage());
        }

        try {
            new EqEval(
                null, new FnParamString("foo")
            ).eval(null);
            Assert.fail();
        } catch (FunctionEvalException fe) {
            Assert.assertEquals("Left hand side of = operator is null", fe.getMessage());
        }

    }

    @Test
    public void testAndOr() throws Exception {
        // a and b both hold against testValue1 (organization_name ponyville, task create), so
        // their and is true.
        Predicate a = new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("organization_name")
            })),
            new FnParamString("ponyville"));
        Predicate b = new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("task")
            })),
            new FnParamString("create"));

        Assert.assertTrue((new AndEval(a, b).eval(SampleJSON.testValue1Ctx())));

        Predicate a1 = new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("organization_name")
            })),
            new FnParamString("ponyville1"));
        Predicate b1 = new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("task")
            })),
            new FnParamString("create"));
        // a1 fails on ponyville1 while b1 still holds, so one false operand makes the and false.
        Assert.assertFalse(new AndEval(a1, b1).eval(SampleJSON.testValue1Ctx()));

        Predicate a2 = new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("organization_name")
            })),
            new FnParamString("ponyville1"));
        Predicate b2 = new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("task")
            })),
            new FnParamString("create"));
        // a2 is false and b2 is true, so the or is true.
        Assert.assertTrue(new OrEval(a2, b2).eval(SampleJSON.testValue1Ctx()));

        Predicate a3 = new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("organization_name")
            })),
            new FnParamString("ponyville"));
        Predicate b3 = new EqEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("task")
            })),
            new FnParamString("create1"));
        // Swapped case: a3 is true and b3 is false on create1, and the or is still true, so either
        // operand alone is enough.
        Assert.assertTrue(new OrEval(a3, b3).eval(SampleJSON.testValue1Ctx()));

        // The character class [vx] accepts v or x at that position, so ponyville matches, as
        // ponyxille would.
        Predicate p = new RegexEval(
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("organization_name")
            })),
            new FnParamString("pony[vx]ille")
        );
        Assert.assertTrue(p.eval(SampleJSON.testValue1Ctx()));
    }

    @Test
    public void testGTLTLongs() throws Exception {
        //longs.a > 9
        Predicate p = new GTLTEq(
            GTLTEq.ComparisonType.GT,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("longs"),
                new FieldPathSegment("a")
            })),
            new FnParamLong(9L)
        );
        // FnParamLong(9L) is compared with the field value 10, and 10 > 9 holds.
        Assert.assertTrue(p.eval(SampleJSON.numericsCtx()));

        // Boundary pairs follow: GT and LT reject 10 against 10, GTE and LTE accept it, and the
        // neighbours 9 and 11 settle the strict cases.
        Predicate p1 = new GTLTEq(
            GTLTEq.ComparisonType.GT,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("longs"),
                new FieldPathSegment("a")
            })),
            new FnParamLong(10L)
        );
        Assert.assertFalse(p1.eval(SampleJSON.numericsCtx()));

        Predicate p2 = new GTLTEq(
            GTLTEq.ComparisonType.GTE,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("longs"),
                new FieldPathSegment("a")
            })),
            new FnParamLong(10L)
        );
        Assert.assertTrue(p2.eval(SampleJSON.numericsCtx()));

        Predicate p3 = new GTLTEq(
            GTLTEq.ComparisonType.LT,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("longs"),
                new FieldPathSegment("a")
            })),
            new FnParamLong(11L)
        );
        Assert.assertTrue(p3.eval(SampleJSON.numericsCtx()));

        Predicate p4 = new GTLTEq(
            GTLTEq.ComparisonType.LT,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("longs"),
                new FieldPathSegment("a")
            })),
            new FnParamLong(10L)
        );
        // 10 < 10 fails, the strict counterpart of the LTE check that follows.
        Assert.assertFalse(p4.eval(SampleJSON.numericsCtx()));

        Predicate p5 = new GTLTEq(
            GTLTEq.ComparisonType.LTE,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("longs"),
                new FieldPathSegment("a")
            })),
            new FnParamLong(10L)
        );
        Assert.assertTrue(p5.eval(SampleJSON.numericsCtx()));

    }

    @Test
    public void testGTLTFloats() throws Exception {
        //floats.a > 9.9
        Predicate p = new GTLTEq(
            GTLTEq.ComparisonType.GT,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("floats"),
                new FieldPathSegment("a")
            })),
            new FnParamDouble(9.9)
        );
        // 9.9 is below floats.a (10.1), so GT holds.
        Assert.assertTrue(p.eval(SampleJSON.numericsCtx()));

        Predicate p1 = new GTLTEq(
            GTLTEq.ComparisonType.GT,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("floats"),
                new FieldPathSegment("a")
            })),
            new FnParamDouble(10.1)
        );
        // 10.1 > 10.1 is false, so the field and FnParamDouble(10.1) must hold the same double;
        // the GTE and LTE checks below then accept the equal case.
        Assert.assertFalse(p1.eval(SampleJSON.numericsCtx()));

        Predicate p2 = new GTLTEq(
            GTLTEq.ComparisonType.GTE,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("floats"),
                new FieldPathSegment("a")
            })),
            new FnParamDouble(10.1)
        );
        Assert.assertTrue(p2.eval(SampleJSON.numericsCtx()));

        Predicate p3 = new GTLTEq(
            GTLTEq.ComparisonType.LT,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("floats"),
                new FieldPathSegment("a")
            })),
            new FnParamDouble(11.0)
        );
        // LT 11.0 holds because 10.1 is below it.
        Assert.assertTrue(p3.eval(SampleJSON.numericsCtx()));

        Predicate p4 = new GTLTEq(
            GTLTEq.ComparisonType.LT,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("floats"),
                new FieldPathSegment("a")
            })),
            new FnParamDouble(10.1)
        );
        // A strict less-than of equal values fails.
        Assert.assertFalse(p4.eval(SampleJSON.numericsCtx()));

        Predicate p5 = new GTLTEq(
            GTLTEq.ComparisonType.LTE,
            new FnParamFieldRef(new FieldPath(new FieldPathSegment[]{
                new FieldPathSegment("floats"),
                new FieldPathSegment("a")
            })),
            new FnParamDouble(10.1)
        );
        Assert.assertTrue(p5.eval(SampleJSON.numericsCtx()));

    }

}
