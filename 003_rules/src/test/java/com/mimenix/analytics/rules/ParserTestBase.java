/*
 * Compiles rule text for tests, either requiring success and returning the Rule or requiring a
 * compile error.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Rule;

import org.junit.Assert;

public class ParserTestBase {
    
    public Rule compile(String rule) {
        try {
            // The return after Assert.fail is never reached, because fail always throws.
            Rule r = new RuleCompiler().compile(rule);
            return r;
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
            Assert.fail();
            return null;
        }
    }
    
    /**
     * A successful compile reaches Assert.fail, whose AssertionError escapes the Exception catch;
     * a compiler exception is rethrown to the caller.
     */
    public void compileShouldFail(String rule) throws Exception{
        try {
            new RuleCompiler().compile(rule);
            Assert.fail();
            return;
        } catch (Exception e) {
            throw e;
        }
    }
}
