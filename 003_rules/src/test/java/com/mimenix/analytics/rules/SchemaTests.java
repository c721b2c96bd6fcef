/*
 * Checks that RuleCompiler validates the property paths in rule conditions against
 * per-message-type schemas set on its rule context. Each test stores a schema under a key such as
 * run_control and compiles a group whose rules name that type ("on run control"). It then either
 * expects success or asserts the exact exception message, which names the bad path and the type.
 * The group option strict=false turns the check off for an invalid path.
 */
package com.mimenix.analytics.rules;

import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class SchemaTests {

    /**
     * Both paths exist in the control schema, so compilation succeeds; any exception fails the
     * test through the throws clause.
     */
    @Test
    public void testSimpleSchema1() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_control", SampleJSON.controlSchema());
        RuleCompiler compiler = new RuleCompiler();
        // The schemas must be installed before compileGroup, because the invalid-path tests expect
        // compileGroup itself to throw.
        compiler.getRuleContext().setSchemas(schemas);
        compiler.compileGroup("rules 'foo'   " +
            "rule on run control     " + 
            "when run.node_name = 'client1.node.example' and control_group.name='foo'  then log('foo')   end end");
    }
    
    
    /**
     * run.x is absent from the control schema; the message is asserted verbatim, so rewording it
     * in the compiler breaks these tests.
     */
    @Test
    public void testSimpleSchema2() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_control", SampleJSON.controlSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo'   " +
                "rule on run control     " + 
                "when run.x = 'client1.node.example' and control_group.name='foo'  then log('foo')   end end");
            // Assert.fail throws AssertionError, an Error rather than an Exception, so the catch
            // below does not swallow it and an unexpected success still fails.
            Assert.fail("Shouldn't get here");
        } catch (Exception e) {
            Assert.assertEquals("Invalid property run.x for run_control message type",
                    e.getMessage());
        }
    }
    
    /**
     * Paths are checked on the right-hand side of a comparison too, not only on the left.
     */
    @Test
    public void testSimpleSchema3() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_control", SampleJSON.controlSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo'   " +
                "rule on run control     " + 
                "when run.node_name = run.x and control_group.name='foo'  then log('foo')   end end");
            Assert.fail("Shouldn't get here");
        } catch (Exception e) {
            Assert.assertEquals("Invalid property run.x for run_control message type",
                    e.getMessage());
        }
    }
    
    /**
     * Indexing converge.run_list with [0] compiles against the run_resource schema, so an indexed
     * path into an array property is valid.
     */
    @Test
    public void testArrays1() throws Exception{
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_resource", SampleJSON.runResourceSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo'   " +
                "rule on run resource     " + 
                "when converge.run_list[0] = 'role[opscode-reporting]'   then log('foo')   end end");
        } catch (Exception e) {
            e.printStackTrace();
            Assert.fail();
        }
    }
    
    /**
     * Indexing converge.status gives a different message from an unknown property, ending in
     * "object is not an array".
     */
    @Test
    public void testArrays2() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_resource", SampleJSON.runResourceSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo'   " +
                "rule on run resource     " + 
                "when converge.status[0] = 'role[opscode-reporting]'   then log('foo')   end end");
            Assert.fail();
        } catch (Exception e) {
            Assert.assertEquals("Invalid property converge.status[0] for run_resource message type, object is not an array",
                    e.getMessage());
        }
    }
    
    @Test
    public void testArrays3() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_resource", SampleJSON.runResourceSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo'   " +
                "rule on run resource     " + 
                "when converge.status[0] = 'role[opscode-reporting]'   then log('foo')   end end");
            Assert.fail();
        } catch (Exception e) {
            Assert.assertEquals("Invalid property converge.status[0] for run_resource message type, object is not an array",
                    e.getMessage());
        }
    }
    
    /**
     * With strict=false in the group header, the same non-array index compiles without error, so
     * schema errors are not raised in that mode.
     */
    @Test
    public void testStrictFalse() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_resource", SampleJSON.runResourceSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo' with strict=false " +
                " rule on run resource     " + 
                "when converge.status[0] = 'role[opscode-reporting]'   then log('foo')   end end");
        } catch (Exception e) {
            Assert.fail();
        }
    }
    
    /**
     * strict=true behaves like the default in the tests above and raises the non-array error.
     */
    @Test
    public void testStrictTrue() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_resource", SampleJSON.runResourceSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo' with strict=true " +
                " rule on run resource     " + 
                "when converge.status[0] = 'role[opscode-reporting]'   then log('foo')   end end");
            Assert.fail();
        } catch (Exception e) {
            Assert.assertEquals("Invalid property converge.status[0] for run_resource message type, object is not an array",
                    e.getMessage());
        }
    }

    /**
     * Each rule is checked against the schema of its own message type; here the first rule's run.x
     * fails and the error names run_control.
     */
    @Test
    public void testMultipleMessages1() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_control", SampleJSON.controlSchema());
        schemas.put("run_resource",  SampleJSON.runResourceSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo'   " +
                "rule on run control     " + 
                "when run.x = 'foo' and control_group.name='foo'  then log('foo')   end "+
                "  rule on run resource     " + 
                "when run.node_name = 'foo'  then log('foo')   end end");
            Assert.fail();
        } catch (Exception e) {
            Assert.assertEquals("Invalid property run.x for run_control message type",
                    e.getMessage());
        }
    }
    
    /**
     * run.node_name passes in both rules while run.status fails in the run_resource rule, and the
     * message names that rule's type, so the schema is chosen per rule.
     */
    @Test
    public void testMultipleMessages2() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_control", SampleJSON.controlSchema());
        schemas.put("run_resource",  SampleJSON.runResourceSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo'   " +
                "rule on run control     " + 
                "when run.node_name = 'foo' and control_group.name='foo'  then log('foo')   end "+
                "  rule on run resource     " + 
                "when run.node_name = 'foo' and run.status='foo'  then log('foo')   end end");
            Assert.fail();
        } catch (Exception e) {
            Assert.assertEquals("Invalid property run.status for run_resource message type",                    
                    e.getMessage());
        }
    }
    
    /**
     * Both rules use only valid paths for their types, so the whole group compiles.
     */
    @Test
    public void testMultipleMessages3() throws Exception {
        Map<String, Map> schemas = new HashMap<String, Map>();
        schemas.put("run_control", SampleJSON.controlSchema());
        schemas.put("run_resource",  SampleJSON.runResourceSchema());
        RuleCompiler compiler = new RuleCompiler();
        compiler.getRuleContext().setSchemas(schemas);
        try {
            compiler.compileGroup("rules 'foo'   " +
                "rule on run control     " + 
                "when run.node_name = 'foo' and control_group.name='foo'  then log('foo')   end "+
                "  rule on run resource     " + 
                "when run.node_name = 'foo'  then log('foo')   end end");
        } catch (Exception e) {
            Assert.fail();
        }
    }
}
