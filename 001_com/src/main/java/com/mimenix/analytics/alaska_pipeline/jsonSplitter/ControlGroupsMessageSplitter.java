package com.mimenix.analytics.alaska_pipeline.jsonSplitter;

import com.mimenix.analytics.alaska_pipeline.tools.IdentityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a control-groups message into one run_control_group result per group, each followed by
 * one run_control result per control in that group.
 */
public class ControlGroupsMessageSplitter extends MessageSplitter {

    public static final String MAX_CONTROL_GROUPS_MSG_VERSION = "0.1.1";
    public ControlGroupsMessageSplitter(Map msg) {
        super(msg);
    }

    @Override
    public List<SplitResult> split() {
        // This single run map is shared by reference by every result.
        Map run = new HashMap();
        List<Map<String, Object>> groups = (List<Map<String, Object>>)msg.get("control_groups");
        // Read once before the loop, so every group is still converted after msg's version is
        // rewritten below. It must not be null.
        String message_version = (String) msg.get("message_version");

        run.put("node_name", msg.get("node_name"));
        run.put("run_id", msg.get("run_id"));
        run.put("chef_server_fqdn", msg.get("chef_server_fqdn"));
        run.put("start_time", msg.get("start_time"));
        run.put("end_time", msg.get("end_time"));

        List<SplitResult> results = new ArrayList();

        // The input is changed in place: controls gain fields, and for 0.1.0 the group keys and
        // msg's version are rewritten.
        for(Object groupObj : groups) {
            Map cg = (Map) groupObj;

            // We need to clone 2 objects of this map
            // First one is the control_group event where context isn't being used
            // Second one is for run_controls, where we'll pick and choose
            // attributes to pass along as context. We don't want
            // a full clone of the object
            Map headerControlGroup = new HashMap();
            headerControlGroup.putAll(cg);

            headerControlGroup.put("message_type", "run_control_group");
            headerControlGroup.put("message_version", MAX_CONTROL_GROUPS_MSG_VERSION);
            headerControlGroup.put("organization_name", msg.get("organization_name"));

            // remove `controls` key, leaving only the aggregated
            // control_group data
            headerControlGroup.remove("controls");

            headerControlGroup.put("run", run);
            // "error" is copied only when present, so no null entry is added.
            if (msg.containsKey("error")) {
                headerControlGroup.put("error", msg.get("error"));
            }
            results.add(new SplitResult(headerControlGroup, "run_control_group"));

            // Context for run_control is managed here
            Map contextControlGroup = new HashMap();
            // One context map per group, shared by all of its controls.
            contextControlGroup.put("name", cg.get("name"));
            contextControlGroup.put("status", cg.get("status"));

            if (!message_version.equals("0.1.0")) {
                contextControlGroup.put("number_succeeded", cg.get("number_succeeded"));
            } else {
                // We're converting from 0.1.0 ---> 0.1.1
                // Which contains "number_success" ---> "number_succeeded"
                contextControlGroup.put("number_succeeded", cg.get("number_success"));

                // Rename the key in the original group and in the header copy too
                cg.put("number_succeeded", cg.get("number_success"));
                // The header copy was taken before the rename, so it still holds number_success
                // and has to be fixed separately.
                headerControlGroup.put("number_succeeded", cg.get("number_success"));
                headerControlGroup.remove("number_success");
                cg.remove("number_success");
            }

            contextControlGroup.put("number_failed", cg.get("number_failed"));

            if (!message_version.equals("0.1.0")) {
                contextControlGroup.put("cookbook_name", cg.get("cookbook_name"));
                contextControlGroup.put("cookbook_version", cg.get("cookbook_version"));
                contextControlGroup.put("recipe_name", cg.get("recipe_name"));
                contextControlGroup.put("line_number", cg.get("line_number"));
            } else {
                // 0.1.0 messages lack these fields, so placeholder values are used
                contextControlGroup.put("cookbook_name", "");
                contextControlGroup.put("cookbook_version", "");
                contextControlGroup.put("recipe_name", "");
                // -1 marks an unknown line number.
                contextControlGroup.put("line_number", -1);
            }

            // Force update of message_version for 0.1.0 messages
            if (message_version.equals("0.1.0")) {
                msg.put("message_version", MAX_CONTROL_GROUPS_MSG_VERSION);
            }

            contextControlGroup.put("control_group_id", cg.get("id"));


            List<Map<String, Object>> controls = (List<Map<String, Object>>)cg.get("controls");
            for(Object c : controls) {
                Map control = (Map) c;
                // Every control gets a fresh id, replacing any id it came with.
                control.put("id", IdentityUtils.getUUID());
                control.put("message_type", "run_control");

                // Reflects the upgraded version if the message was 0.1.0
                control.put("message_version", msg.get("message_version"));
                control.put("run", run);
                control.put("control_group", contextControlGroup);
                control.put("organization_name", msg.get("organization_name"));

                results.add(new SplitResult(control, "run_control"));
            }
        }

        return results;
    }
}
