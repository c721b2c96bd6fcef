/*
 * Verifies audit actions in a rule's then-branch. Each audit:<level>('text') call records an Alert
 * in the evaluation context's alert list, carrying the level and description in the same way alert
 * actions do. The simple, templated and multi-action checks run for error, warn and info through
 * testAll.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Alert;
import com.mimenix.analytics.rules.evaluator.Rule;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.util.HashMap;

import org.junit.Assert;
import org.junit.Test;

public class TestAudits extends ParserTestBase{
    
    /**
     * Audits are read back through getAlerts and cast to Alert, so they share the alert list.
     */
    public void simpleTest(String audittype) {
        String rule ="rule on action when true then " + 
            "audit:" + audittype + "('test audit') end";
        Rule r = this.compile(rule);
        // Each check builds its own context so the counts start from zero.
        RuleEvalContext ctx = new RuleEvalContext("action", 
                SampleJSON.testValue1(),
                new HashMap<String, Object>());
        r.eval(ctx);
        Assert.assertEquals(1, ctx.getAlerts().size());
        Assert.assertEquals(audittype, ((Alert) ctx.getAlerts().get(0)).getLevel());
        Assert.assertEquals("test audit", ((Alert) ctx.getAlerts().get(0)).getDescription());
    }
    
    
    /**
     * Four actions give four entries in written order, with index i holding "test audit i".
     */
    public void multipleAudits(String audittype) {
        String rule = "rule on action when true then " + 
            " audit:" + audittype + "('test audit 0')  audit:error('test audit 1') " + 
            " audit:warn('test audit 2')  audit:info('test audit 3')  end";
        Rule r = this.compile(rule);
        RuleEvalContext ctx = new RuleEvalContext("action", 
                SampleJSON.testValue1(),
                new HashMap<String, Object>());
        r.eval(ctx);
        Assert.assertEquals(4, ctx.getAlerts().size());
        Assert.assertEquals(audittype, ((Alert) ctx.getAlerts().get(0)).getLevel());
        Assert.assertEquals("error", ((Alert) ctx.getAlerts().get(1)).getLevel());
        Assert.assertEquals("warn", ((Alert) ctx.getAlerts().get(2)).getLevel());
        Assert.assertEquals("info", ((Alert) ctx.getAlerts().get(3)).getLevel());
        for (int i=0;i<4;i++) {
            Assert.assertEquals("test audit " + i, ((Alert) ctx.getAlerts().get(i)).getDescription());
        }
    }        
    
    /**
     * The placeholder is resolved from the message, so the description ends with the sample's
     * organization name.
     */
    public void testWithTemplate(String audittype) {
        String rule ="rule on action when true then " 
            + "audit:" + audittype + "('test audit for: {{message.organization_name}}') end";
        Rule r = this.compile(rule);
        RuleEvalContext ctx = new RuleEvalContext("action", 
                SampleJSON.testValue1(),
                new HashMap<String, Object>());
        r.eval(ctx);
        Assert.assertEquals(1, ctx.getAlerts().size());
        Assert.assertEquals(audittype, ((Alert) ctx.getAlerts().get(0)).getLevel());
        Assert.assertEquals("test audit for: ponyville", ((Alert) ctx.getAlerts().get(0)).getDescription());
    }
    
    public void testAll(String auditType) {
        simpleTest(auditType);
        testWithTemplate(auditType);
        multipleAudits(auditType);
    }
    
    // The Actual Tests    
    @Test
    public void testErrorAudit() {
        testAll("error");
    }
    
    @Test
    public void testWarnAudit() {
        testAll("warn");
    }
    
    @Test
    public void testInfoAudit() {
        testAll("info");
    }
    
}
