/*
 * Builds one pipeline egress message as a plain map. The constructors fill a single HashMap with
 * an id, an optional payload, tags flattened to "key:value" strings, the alerts list, and fixed
 * version and type entries. The explicit-id constructor is the only difference between the two
 * paths. getEgressMsg hands back that same live map rather than a snapshot.
 */
package com.mimenix.analytics.alaska_pipeline.message;

import com.mimenix.analytics.alaska_pipeline.tools.IdentityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PipelineEgress {

    /**
     * The only output of this class; every setter writes a key into it, and calling a setter again
     * replaces the earlier value.
     */
    Map<String, Object> egressMsg;
    String messageVersion;
    String messageType;

    public PipelineEgress(Map payload, Map tags, List alerts) {
        egressMsg = new HashMap<String, Object>();
        messageVersion = "0.1.0";
        messageType = "pipeline_egress";

        // The map is still empty here, so setId() always generates a new id in this constructor.
        setId();
        // An empty payload leaves the "payload" key out entirely, while "tags" and "alerts" are
        // always written.
        setPayload(payload);
        setTags(tags);
        setAlerts(alerts);
        setMessageVersion();
        setMessageType();
    }

    public PipelineEgress(String id, Map payload, Map tags, List alerts) {
        egressMsg = new HashMap<String, Object>();
        messageVersion = "0.1.0";
        messageType = "pipeline_egress";

        setId(id);
        setPayload(payload);
        setTags(tags);
        setAlerts(alerts);
        setMessageVersion();
        setMessageType();
    }

    public void setMessageVersion()
    {
        egressMsg.put("message_version", messageVersion);
    }

    public void setMessageType()
    {
        egressMsg.put("message_type", messageType);
    }

    public void setId() {
        // An existing id is kept, so a later setId() call never replaces one set through
        // setId(String).
        if(egressMsg.containsKey("id")) {
            return;
        }
        String id = IdentityUtils.getUUID();
        egressMsg.put("id", id);
    }

    public void setId(String id) {
        egressMsg.put("id", id);
    }

    public void setPayload(Map payload) {
        // The caller's map is stored by reference, so later changes to it show up in the message.
        if(!payload.isEmpty()) {
            egressMsg.put("payload", payload);
        }
    }

    public void setTags(Map tagsMap) {
        List tags = new ArrayList();
        for(Iterator entries = tagsMap.entrySet().iterator(); entries.hasNext();) {
            Map.Entry entry = (Map.Entry)entries.next();
            String key = (String)entry.getKey();
            // The value goes through toString, so with key "#env" and value 3 the tag becomes
            // "env:3".
            String value = entry.getValue().toString();
            // the first character of each key is dropped
            tags.add(String.format("%s:%s", key.substring(1), value));
        }
        egressMsg.put("tags", tags);
    }

    public void setAlerts(List alert) {
        egressMsg.put("alerts", alert);
    }

    public Map getEgressMsg() {
        return egressMsg;
    }


}
