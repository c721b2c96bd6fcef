/*
 * Checks that FunctionEvalException and InvalidParamException keep the message passed to their
 * constructors and, in the two-argument form, the wrapped exception as the cause.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;
import com.mimenix.analytics.rules.evaluator.functions.InvalidParamException;

import org.junit.Assert;
import org.junit.Test;

public class TestExceptions {

    @Test
    public void testFunctionEvalException1() {
        try {
            throw new FunctionEvalException("This is a test");
        } catch (FunctionEvalException fe) {
            // The assertion sits only in the catch, so the test relies on the unconditional throw
            // above to reach it.
            Assert.assertEquals("This is a test", fe.getMessage());
        }
    }

    @Test
    public void testFunctionEvalException2() {
        try {
            try {
                throw new Exception("Something something exception");
            } catch (Exception e) {
                // getCause() must return the wrapped exception, so its own message can still be
                // read after wrapping.
                throw new FunctionEvalException("This is a test", e);
            }
        } catch (FunctionEvalException fe) {
            Assert.assertEquals("This is a test", fe.getMessage());
            Assert.assertEquals("Something something exception", fe.getCause().getMessage());
        }
    }

    @Test
    public void testInvalidParamException1() {
        try {
            throw new InvalidParamException("This is a test");
        } catch (InvalidParamException fe) {
            Assert.assertEquals("This is a test", fe.getMessage());
        }
    }

    @Test
    public void testInvalidParamException2() {
        try {
            try {
                throw new Exception("Something something exception");
            } catch (Exception e) {
                // Same wrapping check as testFunctionEvalException2, applied to the parameter
                // exception.
                throw new InvalidParamException("This is a test", e);
            }
        } catch (InvalidParamException fe) {
            Assert.assertEquals("This is a test", fe.getMessage());
            Assert.assertEquals("Something something exception", fe.getCause().getMessage());
        }
    }


}
