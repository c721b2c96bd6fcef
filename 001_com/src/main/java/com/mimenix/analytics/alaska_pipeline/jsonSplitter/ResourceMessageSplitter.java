/*
 * Splits a converge message into one run_converge result, the whole message unchanged, followed by
 * one run_resource result per entry in its resources list, in list order. Each resource map is
 * edited in place and given the shared run and converge maps, so the same map objects appear in
 * several results.
 */
package com.mimenix.analytics.alaska_pipeline.jsonSplitter;

import com.mimenix.analytics.alaska_pipeline.tools.IdentityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceMessageSplitter extends MessageSplitter {

    public ResourceMessageSplitter(Map msg) {
        super(msg);
    }

    public List<SplitResult> split() {
        List<SplitResult> results = new ArrayList<SplitResult>();
        results.add(new SplitResult(msg, "run_converge"));

        List resources = (List)msg.get("resources");
        Map context = new HashMap();
        context.putAll(msg);
        //Remove unnecessary keys
        context.remove("resources");
        // The converge context is a shallow copy without the resource list and per-run
        // identifiers, which live in the run map instead.
        context.remove("message_type");
        context.remove("message_version");
        context.remove("node_name");
        context.remove("run_id");
        context.remove("chef_server_fqdn");

        Map run = new HashMap();
        run.put("node_name", msg.get("node_name"));
        run.put("run_id",msg.get("run_id"));
        run.put("chef_server_fqdn",msg.get("chef_server_fqdn"));
        run.put("start_time",msg.get("start_time"));
        run.put("end_time",msg.get("end_time"));

        int i = 0 ;
        for(Object res : resources) {
            Map resource = (Map)res;
            resource.put("message_type", "run_resource");
            resource.put("message_version", msg.get("message_version"));
            // Numbering starts at zero, so the third resource gets sequence_number 2.
            resource.put("sequence_number", i++);
            resource.put("run", run);
            resource.put("converge", context);

            // An id already present is kept; only resources lacking one get a fresh UUID.
            if (!resource.containsKey("id")) {
                resource.put("id", IdentityUtils.getUUID());
            }

            results.add(new SplitResult(resource, "run_resource"));
        }


        return results;
    }
}
