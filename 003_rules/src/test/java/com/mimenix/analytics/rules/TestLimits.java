/*
 * Checks that integer literals outside the signed 64-bit range, one above it and one below it, are
 * rejected when a rule is compiled.
 */
package com.mimenix.analytics.rules;

import org.junit.Assert;
import org.junit.Test;

public class TestLimits  extends ParserTestBase {
    
    @Test
    public void testLongTooBig() {
        // 922337203685477580710 has 21 digits, well beyond Long.MAX_VALUE of 9223372036854775807.
        String rule = "rule 'test_rule' on action when\n" +
                " 922337203685477580710 > 1 \n" +
                "then \n" +
                "    noop() end";
        try {
            compileShouldFail(rule);
            // Assert.fail throws AssertionError, an Error that catch (Exception) does not catch,
            // so the test passes only if compileShouldFail itself throws an Exception.
            Assert.fail();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
  

    @Test
    public void testLongTooSmall() {
        String rule = "rule 'test_rule' on action when\n" +
                " -922337203685477580810 > 1 \n" +
                "then \n" +
                "    noop() end";
        try {
            compileShouldFail(rule);
            Assert.fail();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
    }
    
}
