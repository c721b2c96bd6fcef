/*
 * Checks rules that run embedded Groovy, through groovy:eval as a when condition and groovy:exec
 * as an action or condition. Each test compiles a multi-line rule whose script is a quoted string
 * inside the rule text and evaluates it against SampleJSON.testValue1(). It then inspects either
 * #foo in the user-defined map, written by the then or otherwise branch, or a field the script
 * wrote onto the message. The failure cases expect a non-boolean result or an exception thrown
 * inside the script to make the rule evaluate as false rather than escape from eval.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Rule;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

// TODO need to assert groovy closure was compiled
public class TestGroovyFunctions extends ParserTestBase {
    
    @Test
    public void testEvalPass() {
        // The script is wrapped in double quotes so its single-quoted Groovy string 'smarties'
        // needs no escaping; message is the event map, whose entity_name this test expects to be
        // smarties.
        String rule = "rule 'test_rule' on action when\n" +
        		      "groovy:eval(\"\n" +
        		      "    if(message.entity_name == 'smarties') { \n" +
        		      "        return true; \n" +
        		      "    } else { \n" +
        		      "        return false;\n" +
        		      "    }\n" + 
        		      "\")\n" +
        		      "then \n" +
        		      "    set(#foo, 1)\n" +
        		      "otherwise\n" +
        		      "    set(#foo, 0) end";
        Rule r = compile(rule);

        Map userDefinedObj = new HashMap();
        RuleEvalContext ruleCtx = new RuleEvalContext("action", SampleJSON.testValue1(), userDefinedObj);

        // True means the then branch ran; assertEquals boxes 1l to a Long and compares it with
        // equals, so #foo must hold a Long, not an Integer.
        if (r.eval(ruleCtx)) {
            Assert.assertEquals(1l, userDefinedObj.get("#foo"));
        } else {
            Assert.fail();
        }
    }
    
    @Test
    public void testEvalFail() {
        String rule = "rule 'test_rule' on action when\n" +
                      "groovy:eval(\"\n" +
                      "    if(message.entity_name == 'foo') { \n" +
                      "        return true; \n" +
                      "    } else { \n" +
                      "        return false;\n" +
                      "    }\n" + 
                      "\")\n" +
                      "then \n" +
                      "    set(#foo, 1)\n" +
                      "otherwise\n" +
                      "    set(#foo, 0) end";
        Rule r = compile(rule);

        Map userDefinedObj = new HashMap();
        RuleEvalContext ruleCtx = new RuleEvalContext("action", SampleJSON.testValue1(), userDefinedObj);

        // entity_name is not foo, so the script returns false and the otherwise branch stores 0
        // under #foo.
        if (r.eval(ruleCtx)) {
            Assert.fail();
        } else {
           Assert.assertEquals(0l, userDefinedObj.get("#foo"));
        }
    }
    
    @Test
    public void testEvalException() {
        String rule = "rule 'test_rule' on action when\n" +
                      "groovy:eval(\"\n" +
                      "    if(message.entity_name == 'foo') { \n" +
                      "        throw new Exception();\n" +
                      "        return true; \n" +
                      "    } else { \n" +
                      "        return false;\n" +
                      "    }\n" + 
                      "\")\n" +
                      "then \n" +
                      "    set(#foo, 1)\n" +
                      "otherwise\n" +
                      "    set(#foo, 0) end";
        Rule r = compile(rule);

        Map userDefinedObj = new HashMap();
        RuleEvalContext ruleCtx = new RuleEvalContext("action", SampleJSON.testValue1(), userDefinedObj);

        // The throw sits inside the entity_name == 'foo' branch, which testValue1 does not take,
        // so the script returns false and the otherwise branch sets #foo to 0.
        if (r.eval(ruleCtx)) {
            Assert.fail();
        } else {
           Assert.assertEquals(0l, userDefinedObj.get("#foo"));
        }
    }
    
    @Test
    public void testExecPass() {
        // The scripts write straight into the message map; 1l is a Groovy long literal, so the
        // stored value is a Long.
        String rule = "rule 'test_rule' on action \n" +
                      "when true \n" +
                      "then\n" +
                      "   groovy:exec('message.foo=1l')\n" +
                      "otherwise\n" +
                      "   groovy:exec('message.foo=0l') end";
        System.out.println(rule);
        Rule r = compile(rule);

        Map userDefinedObj = new HashMap();
        RuleEvalContext ruleCtx = new RuleEvalContext("action", SampleJSON.testValue1(), userDefinedObj);

        if (r.eval(ruleCtx)) {
            // getObj gives the message map the context was built with, where the script's write to
            // foo is expected to be visible.
            Assert.assertEquals(1l, ruleCtx.getObj().get("foo"));
        } else {
           Assert.fail();
        }
    }
    
    @Test
    public void testExecFail() {
        String rule = "rule 'test_rule' on action \n" +
                "when false \n" +
                "then\n" +
                "   groovy:exec('message.foo=1l')\n" +
                "otherwise\n" +
                "   groovy:exec('message.foo=0l') end";

        Rule r = compile(rule);
        
        Map map = SampleJSON.testValue1();

        // The condition is false, so the otherwise script runs and its write to message.foo is
        // expected to land in the same map handed to evalJSON.
        if (r.evalJSON(map)) {
            Assert.fail();
         } else {
            Assert.assertEquals(0l, map.get("foo"));
         }
    }

    @Test
    public void testEvalNonBooleanReturnValue() {
        // The script returns the integer 1000, not a boolean; the rule is expected to treat that
        // as false.
        String rule = "rule 'test_rule' on action \n" +
                "when groovy:eval('return 1000') then noop() end";

        Rule r = compile(rule);
        // best way to test this is with eval as it evals json, not message objects
        Map map = SampleJSON.testValue1();
        
        // eval as paas false 
        if (r.evalJSON(map)) {
            Assert.fail();
         }
        
    }
    
    // this test will force an exception to be thrown inside groovy eval'ed code....
    @Test
    public void testEvalThrowException() {
        // The script always throws; evalJSON must return false instead of letting the exception
        // out of the test.
        String rule = "rule 'test_rule' on action when\n" + 
                "groovy:eval(\"\n" +
                "    if(true) { \n" +
                "        throw new Exception();\n" +
                "    }\") \n" + 
                "then noop() end";

        Rule r = compile(rule);
        
        Map map = SampleJSON.testValue1();
        
        // eval as paas false 
        if (r.evalJSON(map)) {
            Assert.fail();
         }
    }
    
    // TODO remove dupe code, change to string template, whatever, do something else
    // testEvalThrowException()
    @Test
    public void testExecThrowException() {
        // Same as testEvalThrowException, but the throwing script runs through groovy:exec used as
        // the condition.
        String rule = "rule 'test_rule' on action when\n" + 
                "groovy:exec(\"\n" +
                "    if(true) { \n" +
                "        throw new Exception();\n" +
                "    }\") \n" + 
                "then noop() end";

        Rule r = compile(rule);
        
        Map map = SampleJSON.testValue1();
        
        // eval as paas false 
        if (r.evalJSON(map)) {
            Assert.fail();
         }
    }
    
}
