/*
 * Verifies alert actions in a rule's then-branch. Each alert:<level>('text') call, evaluated
 * against SampleJSON.testValue1, adds an Alert to the evaluation context's list with that level
 * and description. The three @Test methods run the same three checks for the levels error, warn
 * and info through testAll.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Alert;
import com.mimenix.analytics.rules.evaluator.Rule;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.util.HashMap;

import org.junit.Assert;
import org.junit.Test;

public class TestAlerts extends ParserTestBase{
    
    /**
     * The condition is literally true, so evaluating the rule fires exactly one alert.
     */
    public void simpleTest(String alerttype) {
        String rule ="rule on action when true then " + 
            "alert:" + alerttype + "('test alert') end";
        Rule r = this.compile(rule);
        // A fresh context for each check makes the alert count start from zero.
        RuleEvalContext ctx = new RuleEvalContext("action", 
                SampleJSON.testValue1(),
                new HashMap<String, Object>());
        r.eval(ctx);
        Assert.assertEquals(1, ctx.getAlerts().size());
        Assert.assertEquals(alerttype, ((Alert) ctx.getAlerts().get(0)).getLevel());
        Assert.assertEquals("test alert", ((Alert) ctx.getAlerts().get(0)).getDescription());
    }
    
    
    /**
     * Alerts are appended in the order the actions are written, so index i holds the text "test
     * alert i" and its matching level.
     */
    public void multipleAlerts(String alerttype) {
        String rule = "rule on action when true then " + 
            " alert:" + alerttype + "('test alert 0')  alert:error('test alert 1') " + 
            " alert:warn('test alert 2')  alert:info('test alert 3')  end";
        Rule r = this.compile(rule);
        RuleEvalContext ctx = new RuleEvalContext("action", 
                SampleJSON.testValue1(),
                new HashMap<String, Object>());
        r.eval(ctx);
        Assert.assertEquals(4, ctx.getAlerts().size());
        Assert.assertEquals(alerttype, ((Alert) ctx.getAlerts().get(0)).getLevel());
        Assert.assertEquals("error", ((Alert) ctx.getAlerts().get(1)).getLevel());
        Assert.assertEquals("warn", ((Alert) ctx.getAlerts().get(2)).getLevel());
        Assert.assertEquals("info", ((Alert) ctx.getAlerts().get(3)).getLevel());
        for (int i=0;i<4;i++) {
            Assert.assertEquals("test alert " + i, ((Alert) ctx.getAlerts().get(i)).getDescription());
        }
    }        
    
    /**
     * The {{message.organization_name}} placeholder is filled from the message at evaluation time;
     * the assertion expects the sample's organization name, ponyville.
     */
    public void testWithTemplate(String alerttype) {
        String rule ="rule on action when true then " 
            + "alert:" + alerttype + "('test alert for: {{message.organization_name}}') end";
        Rule r = this.compile(rule);
        RuleEvalContext ctx = new RuleEvalContext("action", 
                SampleJSON.testValue1(),
                new HashMap<String, Object>());
        r.eval(ctx);
        Assert.assertEquals(1, ctx.getAlerts().size());
        Assert.assertEquals(alerttype, ((Alert) ctx.getAlerts().get(0)).getLevel());
        Assert.assertEquals("test alert for: ponyville", ((Alert) ctx.getAlerts().get(0)).getDescription());
    }
    
    public void testAll(String alertType) {
        simpleTest(alertType);
        testWithTemplate(alertType);
        multipleAlerts(alertType);
    }
    
    // The Actual Tests    
    @Test
    public void testErrorAlert() {
        testAll("error");
    }
    
    @Test
    public void testWarnAlert() {
        testAll("warn");
    }
    
    @Test
    public void testInfoAlert() {
        testAll("info");
    }
    
}
