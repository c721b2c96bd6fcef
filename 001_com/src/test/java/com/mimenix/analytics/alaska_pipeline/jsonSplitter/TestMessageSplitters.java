/*
 * Unit tests for the message splitters. Each test feeds a parsed JSON message to a splitter and
 * checks the list that split() returns. The group or converge record comes first, and its child
 * records follow in input order. The control-group tests check two things: that a 0.1.0 message is
 * raised to 0.1.1 (renamed counter, defaults for absent fields, fresh control ids), and that a
 * 0.1.1 message keeps its values. The resource test covers id handling, sequence numbers, and the
 * run and converge context copied into each child.
 */
package com.mimenix.analytics.alaska_pipeline.jsonSplitter;

import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;

import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class TestMessageSplitters {

    /**
     * Builds a control_groups message with one failed group that holds one control. groupFields is
     * spliced in raw, just before the controls array, so it must be comma-separated JSON
     * name/value pairs with no trailing comma.
     */
    private static Map controlGroups(String version, String groupFields) {
        return JsonUtils.parseJSON("{\"message_type\": \"control_groups\", \"message_version\": \"" + version + "\","
            + "\"organization_name\": \"ponyville\", \"node_name\": \"web1\", \"run_id\": \"r1\","
            + "\"control_groups\": [{\"id\": \"g1\", \"name\": \"ssh\", \"status\": \"failure\", \"number_failed\": 1,"
            + groupFields + ", \"controls\": [{\"id\": \"c-old\", \"name\": \"port 22\", \"status\": \"failure\"}]}]}");
    }

    /**
     * One group with one control splits into the group record followed by the control record. The
     * test also expects split to rewrite the input message's own version to 0.1.1. It expects a
     * 0.1.0 control to get a new id in place of its own. Its group context should carry an empty
     * cookbook_name and a line_number of -1 where the input had neither.
     */
    @Test
    public void controlGroupsFrom010AreRaisedTo011() {
        Map msg = controlGroups("0.1.0", "\"number_success\": 3");
        List<MessageSplitter.SplitResult> results = new ControlGroupsMessageSplitter(msg).split();

        Assert.assertEquals(2, results.size());
        Map group = results.get(0).data;
        Assert.assertEquals("run_control_group", results.get(0).messageType);
        Assert.assertEquals(3, group.get("number_succeeded"));
        Assert.assertFalse(group.containsKey("number_success"));
        Assert.assertFalse(group.containsKey("controls"));
        Assert.assertEquals("web1", ((Map) group.get("run")).get("node_name"));

        Map control = results.get(1).data;
        Assert.assertEquals("run_control", results.get(1).messageType);
        Assert.assertEquals("0.1.1", control.get("message_version"));
        Assert.assertEquals("0.1.1", msg.get("message_version"));
        Assert.assertNotEquals("c-old", control.get("id"));
        Map context = (Map) control.get("control_group");
        Assert.assertEquals(3, context.get("number_succeeded"));
        Assert.assertEquals("", context.get("cookbook_name"));
        Assert.assertEquals(-1, context.get("line_number"));
        Assert.assertEquals("g1", context.get("control_group_id"));
    }

    /**
     * A 0.1.1 group already uses number_succeeded, so its values, including cookbook_name and
     * line_number, reach the control's group context unchanged.
     */
    @Test
    public void controlGroupsFrom011KeepTheirFields() {
        Map msg = controlGroups("0.1.1", "\"number_succeeded\": 2, \"cookbook_name\": \"base\", \"line_number\": 12");
        List<MessageSplitter.SplitResult> results = new ControlGroupsMessageSplitter(msg).split();

        Map context = (Map) results.get(1).data.get("control_group");
        Assert.assertEquals(2, context.get("number_succeeded"));
        Assert.assertEquals("base", context.get("cookbook_name"));
        Assert.assertEquals(12, context.get("line_number"));
        Assert.assertEquals("0.1.1", results.get(1).data.get("message_version"));
    }

    /**
     * One converge record with two resources gives three records. The resource that has an id
     * keeps it and the other is given one. sequence_number counts from zero, so the second
     * resource gets 1. Each resource carries the converge fields, without the resources list, plus
     * the run fields.
     */
    @Test
    public void resourcesKeepTheirOwnIdAndGetSequenceNumbers() {
        Map msg = JsonUtils.parseJSON("{\"message_type\": \"run_converge\", \"message_version\": \"0.1.0\","
            + "\"organization_name\": \"ponyville\", \"node_name\": \"web1\", \"run_id\": \"r1\", \"status\": \"success\","
            + "\"resources\": [{\"id\": \"res-1\", \"type\": \"file\"}, {\"type\": \"service\"}]}");
        List<MessageSplitter.SplitResult> results = new ResourceMessageSplitter(msg).split();

        Assert.assertEquals(3, results.size());
        Assert.assertEquals("run_converge", results.get(0).messageType);
        Map first = results.get(1).data;
        Map second = results.get(2).data;
        Assert.assertEquals("res-1", first.get("id"));
        Assert.assertNotNull(second.get("id"));
        Assert.assertEquals(1, second.get("sequence_number"));
        Assert.assertEquals("success", ((Map) first.get("converge")).get("status"));
        Assert.assertFalse(((Map) first.get("converge")).containsKey("resources"));
        Assert.assertEquals("web1", ((Map) first.get("run")).get("node_name"));
    }
}
