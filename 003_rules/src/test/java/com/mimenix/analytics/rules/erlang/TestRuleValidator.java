/*
 * Drives RuleValidator's static Erlang-facing calls with UTF-8 binaries of rule text. A valid rule
 * or group gives the atom true, and a failure gives a term whose text carries the compiler's
 * message. setSchemas installs a JSON schema for each message type, and later group checks use it.
 * The order of calls here therefore matters, and the schema stays in effect for the calls that
 * follow.
 */
package com.mimenix.analytics.rules.erlang;

import com.ericsson.otp.erlang.OtpErlangAtom;
import com.ericsson.otp.erlang.OtpErlangBinary;
import com.ericsson.otp.erlang.OtpErlangList;
import com.ericsson.otp.erlang.OtpErlangObject;
import com.ericsson.otp.erlang.OtpErlangTuple;

import java.nio.charset.StandardCharsets;

import org.junit.Assert;
import org.junit.Test;

public class TestRuleValidator {

    private static final String SCHEMA = "{\"type\": \"object\", \"properties\": {"
        + "\"organization_name\": {\"type\": \"string\"}}}";

    private static OtpErlangBinary bin(String s) {
        return new OtpErlangBinary(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps one action rule in group g that compares the named field with 'x', so only the field
     * name decides the outcome.
     */
    private static OtpErlangObject group(String field) {
        return RuleValidator.validRuleGroup(bin("rules 'g' rule on action when " + field
            + " = 'x' then noop() end end"));
    }

    @Test
    public void validatesRulesAndGroupsAgainstSchemas() {
        Assert.assertEquals(new OtpErlangAtom(true),
            RuleValidator.validRule(bin("rule on action when organization_name = 'x' then noop() end")));

        OtpErlangObject bad = RuleValidator.validRule(bin("rule on action when true then nope() end"));
        Assert.assertTrue(bad.toString(), bad.toString().contains("Undefined function:nope"));

        // setSchemas takes a proplist of {MessageTypeAtom, SchemaBinary} tuples and answers the
        // atom ok.
        OtpErlangObject schemaPair = new OtpErlangTuple(new OtpErlangObject[] {
            new OtpErlangAtom("action"), bin(SCHEMA)});
        Assert.assertEquals(new OtpErlangAtom("ok"),
            RuleValidator.setSchemas(new OtpErlangList(new OtpErlangObject[] {schemaPair})));
        Assert.assertEquals(new OtpErlangAtom(true), group("organization_name"));
        OtpErlangObject rejected = group("no_such_field");
        Assert.assertTrue(rejected.toString(),
            rejected.toString().contains("Invalid property no_such_field for action message type"));

        // a proplist element that is not a tuple is an error, and the schemas set before stay
        OtpErlangObject notTuple = RuleValidator.setSchemas(new OtpErlangList(new OtpErlangObject[] {
            new OtpErlangAtom("action")}));
        Assert.assertTrue(notTuple.toString(), notTuple.toString().startsWith("{error,"));
        // no_such_field is still rejected, which shows the failed call left the earlier action
        // schema in place.
        Assert.assertTrue(group("no_such_field").toString().contains("Invalid property"));
    }
}
