/*
 * Compiles rule source text through the inherited compile method and checks how the =, <, <=, >
 * and >= operators treat numeric fields, strings, booleans and null. The numeric tests evaluate
 * each rule against the SampleJSON.numerics() map through one of two helpers.
 * compileAndTestNumerics expects the when clause to hold and reads the value stored by the then
 * branch. compileAndTestNumericsOtherwise expects the clause to fail and reads the value stored by
 * the otherwise branch. Both read that value from the map passed as the third RuleEvalContext
 * argument, where set(#foo, ...) writes. The assertions rely on the sample data: longs.a compares
 * as 10, floats.a as 10.1 and floats.e as 50.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;
import com.mimenix.analytics.rules.evaluator.Rule;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test cases for the eq, gt, gte, lt, lte operators.
 *
 */
public class TestComparisons extends ParserTestBase {

    /**
     * Passes only if the rule evaluates to true and its then branch left shouldBe under key.
     * Assert.fail and assertEquals throw AssertionError, which is an Error and not an Exception,
     * so those failures go straight past the catch below.
     */
    public void compileAndTestNumerics(
        String rule, String key, Object shouldBe) {
        Map obj = SampleJSON.numerics();
        try {
            Rule r = compile(rule);
            // A fresh map per call means a value set by one rule never shows up in the check of
            // the next rule.
            Map userDefinedObj = new HashMap();
            // "action" is the same name that every rule here gives in its on clause.
            RuleEvalContext ruleCtx = new RuleEvalContext("action", obj, userDefinedObj);
            if (r.eval(ruleCtx)) {
                // Callers pass 1L because assertEquals compares with equals, and under equals a
                // Long 1 and an Integer 1 differ, so the expected value must have the type that
                // set stores.
                Assert.assertEquals(userDefinedObj.get(key), shouldBe);
            } else {
                Assert.fail();
            }
        } catch (Exception e) {
            // An exception from compile or eval ends here as a plain failure, with no stack trace.
            Assert.fail();
        }
    }

    /**
     * Mirror of compileAndTestNumerics: passes only if eval returns false and the otherwise branch
     * stored shouldBe. An exception also fails the test, so a passing mixed-type case such as
     * longs.a = 'foo' shows that eval returned false and did not throw.
     */
    public void compileAndTestNumericsOtherwise(
        String rule, String key, Object shouldBe) {
        Map obj = SampleJSON.numerics();
        try {
            Rule r = compile(rule);
            Map userDefinedObj = new HashMap();
            RuleEvalContext ruleCtx = new RuleEvalContext("action", obj, userDefinedObj);
            if (r.eval(ruleCtx)) {
                Assert.fail();
            } else {
                Assert.assertEquals(userDefinedObj.get(key), shouldBe);
            }
        } catch (Exception e) {
            // The printed trace shows which compile or eval error caused the failure, since
            // Assert.fail() carries no message.
            e.printStackTrace();
            Assert.fail();
        }
    }

    @Test
    public void testEqInts() throws Exception {
        //longs.a == 10
        String rule = "rule 'test_rule' on action when longs.a = 10 then set(#foo, 1) end";
        // longs.a = 10 holds, so set(#foo, 1) runs and #foo reads back as 1L.
        compileAndTestNumerics(rule, "#foo", 1L);

        //longs.a == 10.0
        String rule1 = "rule 'test_rule' on action when longs.a = 10.0 then set(#foo, 1) end";
        // A double literal against the long field still matches, so the comparison goes by numeric
        // value: 10 against 10.0 is equal.
        compileAndTestNumerics(rule1, "#foo", 1L);

        String rule2 = "rule 'test_rule' on action when longs.a = 9  then set(#foo, 1) otherwise set(#foo, 2) end";
        // 10 = 9 is false, so the otherwise branch stores 2.
        compileAndTestNumericsOtherwise(rule2, "#foo", 2L);

        String rule3 = "rule 'test_rule' on action when longs.a = 'foo' then noop() otherwise set(#foo, 1) end";
        // Comparing a number with a string is neither true nor an error: eval returns false and
        // the otherwise branch stores 1, while noop() in the then branch would have stored
        // nothing.
        compileAndTestNumericsOtherwise(rule3, "#foo", 1L);
    }

    @Test
    public void testEqFloats() throws Exception {
        //floats.a = 10.1
        String rule = "rule 'test_rule' on action when floats.a = 10.1 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //floats.e = 50
        String rule1 = "rule 'test_rule' on action when floats.e = 50 then set(#foo, 1) end";
        // floats.e matches the integer literal 50, the mixed-type case mirrored from the long
        // tests.
        compileAndTestNumerics(rule1, "#foo", 1L);

        String rule2 = "rule 'test_rule' on action when floats.a = 10.0  then set(#foo, 1) otherwise set(#foo, 2) end";
        // 10.1 is not equal to 10.0, so the fractional part is kept when comparing.
        compileAndTestNumericsOtherwise(rule2, "#foo", 2L);

        String rule3 = "rule 'test_rule' on action when floats.a = 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule3, "#foo", 1L);
    }

    @Test
    public void testLTLongs() throws Exception {
        //longs.a < 11
        String rule = "rule 'test_rule' on action when longs.a < 11 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //longs.a < 11.1
        String rule1 = "rule 'test_rule' on action when longs.a < 11.1 then set(#foo, 1) end";
        compileAndTestNumerics(rule1, "#foo", 1L);

        String rule2 = "rule 'test_rule' on action when longs.a < 10  then set(#foo, 1) otherwise set(#foo, 2) end";
        // Strict bound: 10 < 10 is false, so the otherwise branch stores 2.
        compileAndTestNumericsOtherwise(rule2, "#foo", 2L);

        String rule3 = "rule 'test_rule' on action when longs.a < 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule3, "#foo", 1L);
    }

    @Test
    public void testLTFloats() throws Exception {
        //floats.a < 11.0
        String rule = "rule 'test_rule' on action when floats.a < 11.0 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //floats.e < 51
        String rule1 = "rule 'test_rule' on action when floats.e < 51 then set(#foo, 1) end";
        compileAndTestNumerics(rule1, "#foo", 1L);

        String rule2 = "rule 'test_rule' on action when floats.a < 10.0  then set(#foo, 1) otherwise set(#foo, 2) end";
        compileAndTestNumericsOtherwise(rule2, "#foo", 2L);

        String rule3 = "rule 'test_rule' on action when floats.a < 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule3, "#foo", 1L);
    }

    @Test
    public void testLTELongs() throws Exception {
        //longs.a <= 11
        String rule = "rule 'test_rule' on action when longs.a <= 11 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //longs.a <= 11.0
        String rule1 = "rule 'test_rule' on action when longs.a <= 11.0 then set(#foo, 1) end";
        compileAndTestNumerics(rule1, "#foo", 1L);

        //longs.a <= 10
        String rule2 = "rule 'test_rule' on action when longs.a <= 10  then set(#foo, 1) otherwise set(#foo, 2) end";
        // Unlike <, the equal bound holds: 10 <= 10 takes the then branch.
        compileAndTestNumerics(rule2, "#foo", 1L);

        //longs.a <= 'foo'
        String rule3 = "rule 'test_rule' on action when longs.a <= 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule3, "#foo", 1L);
    }

    @Test
    public void testLTEFloats() throws Exception {
        //floats.a <= 11.0
        String rule = "rule 'test_rule' on action when floats.a <= 11.0 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //floats.e <= 50
        String rule1 = "rule 'test_rule' on action when floats.e <= 50 then set(#foo, 1) end";
        compileAndTestNumerics(rule1, "#foo", 1L);

        String rule2 = "rule 'test_rule' on action when floats.a <= 1.0  then set(#foo, 1) otherwise set(#foo, 2) end";
        // 10.1 <= 1.0 fails and sends #foo to 2.
        compileAndTestNumericsOtherwise(rule2, "#foo", 2L);

        String rule3 = "rule 'test_rule' on action when floats.a <= 10.1  then set(#foo, 1) otherwise set(#foo, 2) end";
        // Boundary case: 10.1 <= 10.1 holds, so the field value and the literal must compare
        // exactly equal.
        compileAndTestNumerics(rule3, "#foo", 1L);

        String rule4 = "rule 'test_rule' on action when floats.a <= 10.2  then set(#foo, 1) otherwise set(#foo, 2) end";
        compileAndTestNumerics(rule4, "#foo", 1L);

        String rule5 = "rule 'test_rule' on action when floats.a <= 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule5, "#foo", 1L);
    }

    @Test
    public void testGTLongs() throws Exception {
        //longs.a > 1
        String rule = "rule 'test_rule' on action when longs.a > 1 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //longs.a > 1.0
        String rule1 = "rule 'test_rule' on action when longs.a > 1.0 then set(#foo, 1) end";
        compileAndTestNumerics(rule1, "#foo", 1L);

        String rule2 = "rule 'test_rule' on action when longs.a > 10  then set(#foo, 1) otherwise set(#foo, 2) end";
        // 10 > 10 is false, because the strict bound excludes equality.
        compileAndTestNumericsOtherwise(rule2, "#foo", 2L);

        String rule3 = "rule 'test_rule' on action when longs.a > 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule3, "#foo", 1L);
    }

    @Test
    public void testGTFloats() throws Exception {
        //floats.a > 10.0
        String rule = "rule 'test_rule' on action when floats.a > 10.0 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //floats.e > 49
        String rule1 = "rule 'test_rule' on action when floats.e > 49 then set(#foo, 1) end";
        compileAndTestNumerics(rule1, "#foo", 1L);

        String rule2 = "rule 'test_rule' on action when floats.a > 10.1  then set(#foo, 1) otherwise set(#foo, 2) end";
        // 10.1 > 10.1 is false for the same reason.
        compileAndTestNumericsOtherwise(rule2, "#foo", 2L);

        String rule3 = "rule 'test_rule' on action when floats.a > 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule3, "#foo", 1L);
    }

    @Test
    public void testGTELongs() throws Exception {
        //longs.a >= 10
        String rule = "rule 'test_rule' on action when longs.a >= 10 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //longs.a >= 10.0
        String rule1 = "rule 'test_rule' on action when longs.a >= 10.0 then set(#foo, 1) end";
        compileAndTestNumerics(rule1, "#foo", 1L);

        String rule2 = "rule 'test_rule' on action when longs.a >= 9  then set(#foo, 1) otherwise set(#foo, 2) end";
        // 10 >= 9 holds, so this case uses compileAndTestNumerics even though the rule has an
        // otherwise branch, and #foo is 1.
        compileAndTestNumerics(rule2, "#foo", 1L);

        String rule3 = "rule 'test_rule' on action when longs.a >= 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule3, "#foo", 1L);
    }

    @Test
    public void testGTEFloats() throws Exception {
        //floats.a >= 10.1
        String rule = "rule 'test_rule' on action when floats.a >= 10.1 then set(#foo, 1) end";
        compileAndTestNumerics(rule, "#foo", 1L);

        //floats.e >= 50
        String rule1 = "rule 'test_rule' on action when floats.e >= 50 then set(#foo, 1) end";
        compileAndTestNumerics(rule1, "#foo", 1L);

        //floats.e >= 49
        String rule2 = "rule 'test_rule' on action when floats.e >= 49 then set(#foo, 1) end";
        compileAndTestNumerics(rule2, "#foo", 1L);

        String rule3 = "rule 'test_rule' on action when floats.a >= 11.0  then set(#foo, 1) otherwise set(#foo, 2) end";
        compileAndTestNumericsOtherwise(rule3, "#foo", 2L);

        String rule4 = "rule 'test_rule' on action when floats.a >= 10.1  then set(#foo, 1) otherwise set(#foo, 2) end";
        compileAndTestNumerics(rule4, "#foo", 1L);

        String rule5 = "rule 'test_rule' on action when floats.a >= 10.0  then set(#foo, 1) otherwise set(#foo, 2) end";
        // 10.1 >= 10.0 holds. Together with rule3 failing at 11.0, this places floats.a between
        // 10.0 and 11.0.
        compileAndTestNumerics(rule5, "#foo", 1L);

        String rule6 = "rule 'test_rule' on action when floats.a >= 'foo' then noop() otherwise set(#foo, 1) end";
        compileAndTestNumericsOtherwise(rule6, "#foo", 1L);
    }


    @Test
    public void testStringComparisons() throws Exception {
        // evalJSON takes the raw map and returns only the boolean, so these tests check the when
        // clause and not what set stored.
        String rule = "rule 'test_rule' on action  when organization_name = 'ponyville' then set(#foo, 1) end";
        Rule r = compile(rule);
        if (!r.evalJSON(SampleJSON.testValue1())) {
            Assert.fail();
        }

        // Every ordering operator is tried against the value that the first rule found equal, so
        // <= and >= would be true for equal numbers. The whole or being false means the ordering
        // operators evaluate to false on strings and do not compare them.
        String rule1 = "rule 'test_rule' on action  when organization_name < 'ponyville' " +
            "  or organization_name <= 'ponyville' " +
            "  or organization_name > 'ponyville' " +
            "  or organization_name >= 'ponyville'" +
            " then set(#foo, 1) end";
        Rule r1 = compile(rule1);
        if (r1.evalJSON(SampleJSON.testValue1())) {
            Assert.fail();
        }
    }

    @Test
    public void testBoolComparions() throws Exception {
        // true < false would be false under any ordering, so this shows only that a boolean
        // ordering compiles and that evalJSON returns false without throwing.
        String rule = "rule 'test_rule' on action  when true < false then noop() end";
        Rule r = compile(rule);
        if (r.evalJSON(SampleJSON.testValue1())) {
            Assert.fail();
        }
    }

    @Test
    public void testOrderingWithNullIsEvalError() {
        Map obj = new HashMap();
        // count is present with a null value (HashMap accepts null values), so the lookup finds
        // the key rather than no key at all.
        obj.put("count", null);
        Rule r = compile("rule 'test_rule' on action when count > 1 then noop() end");
        try {
            // The child predicate of the rule is evaluated directly, so the FunctionEvalException
            // reaches this catch and not whatever Rule.eval does with it.
            r.getChild().eval(new RuleEvalContext("action", obj, new HashMap()));
            Assert.fail();
        } catch (FunctionEvalException e) {
            // Only this exact message is accepted; any other exception type escapes the catch and
            // makes the test error.
            Assert.assertEquals("Can't compare null with >, >=, <, <=", e.getMessage());
        }
    }
}
