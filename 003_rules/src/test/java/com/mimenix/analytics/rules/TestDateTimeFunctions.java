/*
 * Compiles rules whose when clause calls datetime:component on the recorded_at field of
 * SampleJSON.testValue1() and checks the boolean that evalJSON returns. One test matches each
 * named unit against a fixed value. Another shows that component results work with the ordering
 * operators, and a third shows that an unknown unit makes the rule false.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Rule;

import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class TestDateTimeFunctions extends ParserTestBase {

    @Test
    public void testDateTimeComponent() {
        // All six clauses are joined by and, so a single unit that returns the wrong value makes
        // evalJSON false and the test fail.
        String rule =
            "rule 'test_rule' on action when\n" +
                "   datetime:component(recorded_at, 'year') = 2014 and \n" +
                "   datetime:component(recorded_at, 'month') = 7 and \n" +
                "   datetime:component(recorded_at, 'day_of_month') = 10  and \n" +
                "   datetime:component(recorded_at, 'hour_of_day') = 15 and \n" +
                "   datetime:component(recorded_at, 'minute_of_hour') = 50 and \n" +
                "   datetime:component(recorded_at, 'second_of_minute') = 31  \n" +
                "then \n" +
                "    noop() end";
        Rule r = compile(rule);
        Map map = SampleJSON.testValue1();
        if (!r.evalJSON(map)) {
            Assert.fail();
        }
    }

    @Test
    public void testDateTimeComponentComparison() {
        // The first test pins the month at 7, which lies strictly between 6 and 10, so both
        // clauses hold.
        String rule =
            "rule 'test_rule' on action when\n" +
                "   datetime:component(recorded_at, 'month') > 6 and \n" +
                "   datetime:component(recorded_at, 'month') < 10 \n" +
                "then \n" +
                "    noop() end";
        Rule r = compile(rule);
        Map map = SampleJSON.testValue1();
        if (!r.evalJSON(map)) {
            Assert.fail();
        }
    }

    @Test
    public void testDateTimeComponentInvalidUnit() {
        // An unknown unit like 'foo' must neither fail compile nor throw from evalJSON. Its clause
        // fails to evaluate, so the rule is false even though the month clause holds.
        String rule =
            "rule 'test_rule' on action when\n" +
                "   datetime:component(recorded_at, 'foo') > 6 and \n" +
                "   datetime:component(recorded_at, 'month') < 10 \n" +
                "then \n" +
                "    noop() end";
        Rule r = compile(rule);
        Map map = SampleJSON.testValue1();
        if (r.evalJSON(map)) {
            Assert.fail();
        }
    }
}
