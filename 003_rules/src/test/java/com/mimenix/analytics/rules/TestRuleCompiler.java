/*
 * Exercises RuleCompiler through its public compile and compileGroup calls. One helper expects
 * each bad text to raise RuleParserException with a given message fragment. The other tests check
 * how group options are parsed and evaluate compiled != and =~ rules on the sample JSON messages.
 * Each check builds a fresh compiler, so no compiler state carries from one case to the next.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Rule;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.RuleGroup;
import com.mimenix.analytics.rules.parseutils.RuleParserException;

import java.util.HashMap;

import org.junit.Assert;
import org.junit.Test;

/**
 * Compile-time rejections and the != and =~ operators, through RuleCompiler as callers use it.
 */
public class TestRuleCompiler {

    /**
     * A minimal valid rule named r1, ending in a space so it can be joined into group texts;
     * putting it twice in one group gives a duplicate name.
     */
    private static final String RULE = "rule 'r1' on action when true then noop() end ";

    /**
     * If compilation succeeds, Assert.fail throws an AssertionError, which is not a
     * RuleParserException and so escapes the catch. The caught message doubles as the assertion's
     * failure text, so a mismatch shows what the compiler actually said.
     */
    private void assertRejected(String text, boolean group, String messagePart) {
        try {
            if (group) {
                new RuleCompiler().compileGroup(text);
            } else {
                new RuleCompiler().compile(text);
            }
            Assert.fail("compiled: " + text);
        } catch (RuleParserException e) {
            Assert.assertTrue(e.getMessage(), e.getMessage().contains(messagePart));
        }
    }

    @Test
    public void badRuleTextIsRejected() {
        assertRejected("rule 'r' on action when organization_name = then noop() end", false, "Syntax error");
        // An empty fragment is contained in every message, so this case and the bad-regex case
        // only check that RuleParserException is thrown.
        assertRejected("rule 'r' on action when $ then noop() end", false, "");
        assertRejected("rule 'r' on action when true then no_such_fn() end", false, "Undefined function:no_such_fn");
        assertRejected("rule 'r' on bicycle race when true then noop() end", false, "Invalid message type");
        // The malformed pattern is rejected when the rule is compiled, not when it is evaluated,
        // so regular expressions are checked as the rule is built.
        assertRejected("rule 'r' on action when organization_name =~ '[a-' then noop() end", false, "");
    }

    @Test
    public void groupOptionsAndRuleNamesAreChecked() throws Exception {
        RuleGroup g = new RuleCompiler().compileGroup("rules 'g' with priority=3, strict=false " + RULE + "end");
        Assert.assertEquals(2, g.getGroupOptions().size());
        // Options keep their written order, with priority first, and the integer value comes back
        // as a Long, hence 3L rather than 3.
        Assert.assertEquals(3L, g.getGroupOptions().get(0).getValue());

        assertRejected("rules 'g' with colour='red' " + RULE + "end", true, "Unknown rule group option 'colour'");
        assertRejected("rules 'g' with priority=1, priority=2 " + RULE + "end", true,
            "Value already specified for rule group option 'priority'");
        assertRejected("rules 'g' with strict='yes' " + RULE + "end", true,
            "Invalid value for rule group option 'strict'");
        assertRejected("rules 'g' " + RULE + RULE + "end", true, "Rule name r1 appears more than once in group g");
    }

    @Test
    public void notEqualAndRegexOnCompiledRules() throws Exception {
        RuleCompiler compiler = new RuleCompiler();
        // These rules have no quoted name, and the compiler accepts them.
        Rule notEqual = compiler.compile("rule on action when organization_name != 'dune' then noop() end");
        Rule regex = compiler.compile("rule on action when organization_name =~ '^pony.*e$' then noop() end");
        Rule regexMiss = compiler.compile("rule on action when entity_name =~ 'pony' then noop() end");

        Assert.assertTrue(notEqual.eval(new RuleEvalContext("action", SampleJSON.testValue1(), new HashMap())));
        Assert.assertFalse(notEqual.eval(new RuleEvalContext("action", SampleJSON.testValue2(), new HashMap())));
        Assert.assertTrue(regex.eval(new RuleEvalContext("action", SampleJSON.testValue1(), new HashMap())));
        Assert.assertFalse(regexMiss.eval(new RuleEvalContext("action", SampleJSON.testValue1(), new HashMap())));
    }
}
