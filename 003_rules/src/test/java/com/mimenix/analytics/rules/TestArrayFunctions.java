/*
 * Exercises the rule language's array:contains and array:length functions by compiling a condition
 * and checking the boolean from Rule.evalJSON against a parsed message. The numLists fixture
 * supplies integer, floating-point, non-array and empty values, and other tests use run_list from
 * SampleJSON.runConvergeFailure. A value of a different type from the list's entries does not
 * match. A missing path, a non-array or an empty list makes the condition false rather than
 * throwing.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Rule;

import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class TestArrayFunctions extends ParserTestBase {
    

    /**
     * long_list ends with 3147483647, above Integer.MAX_VALUE (2147483647), so a match shows that
     * numbers beyond the int range are compared intact; long_list holds six entries and
     * double_list three, the counts the length tests expect.
     */
    String numLists = "{\n" + 
            "    \"long_list\": [\n" + 
            "        1,\n" + 
            "        2,\n" + 
            "        3,\n" + 
            "        4,\n" + 
            "        5,        3147483647\n" + 
            "    ],\n" + 
            "    \"double_list\": [\n" + 
            "        1.5,\n" + 
            "        2.5,\n" + 
            "        3.5\n" + 
            "    ],\n" + 
            "    \"not_a_list\":{},\n" + 
            "    \"empty_list\":[]\n" + 
            "}";
    
    /**
     * Parses a new Map on every call, so no test sees changes made by another.
     */
    public Map numListsJSON() {
        return (Map) JSONUtils.parseJSON(numLists);
    }
    
    @Test
    public void testArrayContainsLong() {
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(long_list, 1) " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        // evalJSON reports whether the condition held; the then and otherwise actions are noop, so
        // only that boolean matters.
        if (!r.evalJSON(this.numListsJSON()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsLonger() {
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(long_list, 3147483647) " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        // Passes only if 3147483647 parses to an equal number from both the rule literal and the
        // JSON.
        if (!r.evalJSON(this.numListsJSON()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsDouble() {
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(double_list, 1.5) " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        if (!r.evalJSON(this.numListsJSON()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsStringFirst() {
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(run_list, 'role[debian]') " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        // The two string tests expect run_list in the converge-failure sample to hold both
        // 'role[debian]' and 'role[jenkins]'.
        if (!r.evalJSON(SampleJSON.runConvergeFailure()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsStringLast() {
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(run_list, 'role[jenkins]') " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        if (!r.evalJSON(SampleJSON.runConvergeFailure()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsStringNotInList() {
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(run_list, 'foo') " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        if (r.evalJSON(SampleJSON.runConvergeFailure()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsWrongType1() {
        // Numeric needles do not match the string entries of run_list, whether written as 1 or
        // 2.0.
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(run_list, 1) " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        if (r.evalJSON(SampleJSON.runConvergeFailure()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsWrongType2() {
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(run_list, 2.0) " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        if (r.evalJSON(SampleJSON.runConvergeFailure()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsWrongType3() {
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(error, 'Foo') " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        if (r.evalJSON(SampleJSON.runConvergeFailure()))
            Assert.fail();
    }
    
    @Test
    public void testArrayContainsInvalidPath() {
        // A path absent from the message yields false instead of an exception.
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(foo.bar.baz, 2) " + 
                " then noop() otherwise noop() end";
        Rule r = this.compile(rule);
        if (r.evalJSON(SampleJSON.runConvergeFailure()))
            Assert.fail();
    }
    
    @Test
    public void testArrayLength0() {
        // array:length returns the element count, 3 here, which the rule compares with an integer
        // literal.
        String rule = "rule 'test_rule' on action when " + 
                " array:length(double_list) = 3 then noop() end";
        Rule r = this.compile(rule);
        if (!r.evalJSON(this.numListsJSON()))
            Assert.fail();
    }
    
    @Test
    public void testArrayLength1() {
        String rule = "rule 'test_rule' on action when " + 
                " array:length(long_list) = 6 then noop() end";
        Rule r = this.compile(rule);
        if (!r.evalJSON(this.numListsJSON()))
            Assert.fail();
    }
    
    @Test
    public void testArrayLength2() {
        // The length of a missing field does not equal 6, so the condition is false.
        String rule = "rule 'test_rule' on action when " + 
                " array:length(foo) = 6 then noop() end";
        Rule r = this.compile(rule);
        if (r.evalJSON(this.numListsJSON()))
            Assert.fail();
    }
    
    @Test
    public void testNotAListLength() {
        // not_a_list is a JSON object, and its length comparison is false.
        String rule = "rule 'test_rule' on action when " + 
                " array:length(not_a_list) = 6 then noop() end";
        Rule r = this.compile(rule);
        if (r.evalJSON(this.numListsJSON()))
            Assert.fail();
    }

    @Test 
    public void testNullArrayDoesntContainAnything() {
        // An empty list contains nothing, so contains over it is false.
        String rule = "rule 'test_rule' on action when " + 
                " array:contains(empty_list, 1) then noop() end";
        Rule r = this.compile(rule);
        if (r.evalJSON(this.numListsJSON()))
            Assert.fail();
    }

    @Test
    public void testArrayContainsOtherTypeInNumberList() {
        // a string or a double absent from a list of numbers is simply not contained
        for (String value : new String[] {"'foo'", "2.5"}) {
            Rule r = this.compile("rule 'test_rule' on action when not array:contains(long_list, " + value + ") "
                + "then noop() end");
            Assert.assertTrue(value, r.evalJSON(numListsJSON()));
        }
    }
}
