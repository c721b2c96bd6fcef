/*
 * Checks the min and max rule functions on long and floating literals, in both argument orders,
 * with negative values, with fields from SampleJSON.runConvergeSuccess() and with nested calls.
 * Each test compares the result with = in a when clause and asserts whether evalJSON passes. Taken
 * together, the expectations pin the sample data: total_resource_count must be 4 and
 * updated_resource_count must be 2. The last test checks that max over a null field inside an
 * action does not stop the actions after it.
 */
package com.mimenix.analytics.rules;

import java.util.HashMap;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.Rule;

import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class TestMinMaxFunctions extends ParserTestBase {
    
    @Test
    public void testMax1() {
        Map obj = SampleJSON.runConvergeSuccess();
        // max(4, 2) is 4, so the rule passes.
        String rule = "rule 'test_rule' on action when max(total_resource_count,2) = 4 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMax2() {
        Map obj = SampleJSON.runConvergeSuccess();
        // max(4, 2) is 4, not 3, so evalJSON must return false.
        String rule = "rule 'test_rule' on action when max(total_resource_count,2) = 3 then noop() end";
        Rule r = compile(rule);
        if (r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMax3() {
        Map obj = SampleJSON.runConvergeSuccess();
        // Both arguments come from fields: max(4, 2) is 4.
        String rule = "rule 'test_rule' on action when max(total_resource_count,updated_resource_count) = 4 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    
    @Test
    public void testMax4() {
        Map obj = SampleJSON.runConvergeSuccess();
        // A double and a long are mixed; the larger, 2.0, must compare equal to the double literal
        // 2.0.
        String rule = "rule 'test_rule' on action when max(2.0, 1) = 2.0 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    // floating point, reversed
    @Test
    public void testMax5() {
        Map obj = SampleJSON.runConvergeSuccess();
        String rule = "rule 'test_rule' on action when max(1, 2.0) = 2.0 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    // floating point, reversed from other floating point test, to 
    // increase the chance that we catch problems with the default.
    @Test
    public void testMax6() {
        Map obj = SampleJSON.runConvergeSuccess();
        // Both arguments are doubles, so 9.0 wins without any conversion between types.
        String rule = "rule 'test_rule' on action when max(1.0, 9.0) = 9.0 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMax7() {
        Map obj = SampleJSON.runConvergeSuccess();
        // A negative long loses to 9.
        String rule = "rule 'test_rule' on action when max(-1000, 9) = 9 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMax8() {
        Map obj = SampleJSON.runConvergeSuccess();
        // Same shape as testMax5, but the winning double has two integer digits.
        String rule = "rule 'test_rule' on action when max(1, 10.0) = 10.0 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMax9() {
        Map obj = SampleJSON.runConvergeSuccess();
        String rule = "rule 'test_rule' on action when max(10.0, 1) = 10.0 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    // min tests...
    
    @Test
    public void testMin1() {
        Map obj = SampleJSON.runConvergeSuccess();
        // min(4, 2) is 2.
        String rule = "rule 'test_rule' on action when min(total_resource_count,2) = 2 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMin2() {
        Map obj = SampleJSON.runConvergeSuccess();
        // min(4, 2) is 2, not 3, so the rule must fail.
        String rule = "rule 'test_rule' on action when min(total_resource_count,2) = 3 then noop() end";
        Rule r = compile(rule);
        if (r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMin3() {
        Map obj = SampleJSON.runConvergeSuccess();
        // Fields only: min(4, 2) is 2.
        String rule = "rule 'test_rule' on action when min(total_resource_count,updated_resource_count) = 2 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMin4() {
        Map obj = SampleJSON.runConvergeSuccess();
        // The long 1 is the smaller value and is compared against the long literal 1 rather than
        // 1.0.
        String rule = "rule 'test_rule' on action when min(2.0, 1) = 1 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    // floating point, reversed
    @Test
    public void testMin5() {
        Map obj = SampleJSON.runConvergeSuccess();
        String rule = "rule 'test_rule' on action when min(1, 2.0) = 1 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
   
    // floating point, reversed from other floating point test, to 
    // increase the chance that we catch problems with the default.
    @Test
    public void testMin6() {
        Map obj = SampleJSON.runConvergeSuccess();
        String rule = "rule 'test_rule' on action when min(1.0, 9.0) = 1.0 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }

    @Test
    public void testMin7() {
        Map obj = SampleJSON.runConvergeSuccess();
        // min(-1000, 9) keeps the negative value.
        String rule = "rule 'test_rule' on action when min(-1000, 9) = -1000 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
 
    @Test
    public void testMin9() {
        Map obj = SampleJSON.runConvergeSuccess();
        String rule = "rule 'test_rule' on action when min(1, 10.0) = 1 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testMin10() {
        Map obj = SampleJSON.runConvergeSuccess();
        String rule = "rule 'test_rule' on action when min(10.0, 1) = 1 then noop() end";
        Rule r = compile(rule);
        if (!r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    // nested tests.
    
    @Test
    public void testNestedMinMax1() {
        Map obj = SampleJSON.runConvergeSuccess();
        // Trace: max(4, 2) is 4, then min(4, 8) is 4, which is not 2, so the rule must fail.
        String rule = "rule 'test_rule' on action when min(max(total_resource_count,updated_resource_count), 8) = 2 then noop() end";
        Rule r = compile(rule);
        if (r.evalJSON(obj)) {
            Assert.fail();
        }
    }
    
    @Test
    public void testNestedMinMax2() {
        Map obj = SampleJSON.runConvergeSuccess();
        // Trace: left is min(1, 2) = 1, max(4, 1) = 4, min(4, 8) = 4; right is max(1, 2) = 2,
        // min(2, 1) = 1; 4 is not 1, so the rule must fail.
        String rule = "rule 'test_rule' on action when min(max(total_resource_count,min(1, updated_resource_count)), 8)     = min(max(1,2),1) then noop() end";
        Rule r = compile(rule);
        if (r.evalJSON(obj)) {
            Assert.fail();
        }
    }

    @Test
    public void testMaxOfNullInAction() {
        // a null field is no number: max logs and gives null, and the next action still runs
        Map obj = new HashMap();
        // The key is present with a null value, which HashMap allows, rather than being absent.
        obj.put("count", null);
        // The value stored under #max is never asserted; only the later set of #foo shows that
        // evaluation carried on past max.
        Rule r = compile("rule 'test_rule' on action when true then set(#max, max(count, 2)) set(#foo, 1) end");
        RuleEvalContext ctx = new RuleEvalContext("action", obj, new HashMap());
        Assert.assertTrue(r.eval(ctx));
        // #foo holding Long 1 shows that the second set ran after the null argument.
        Assert.assertEquals(1L, ctx.getUserDefinedObj().get("#foo"));
    }
}
