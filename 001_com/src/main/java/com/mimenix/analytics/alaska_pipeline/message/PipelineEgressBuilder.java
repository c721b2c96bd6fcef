/*
 * Collects the parts of a PipelineEgress through chained calls and then picks a constructor in
 * build. The defaults are an empty payload, empty tags, empty alerts and no id.
 */
package com.mimenix.analytics.alaska_pipeline.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PipelineEgressBuilder {
    private Map payload;
    private Map tags;
    private List alerts;
    private String id;

    /**
     * With these defaults, build() with no calls gives a message with a generated id, no "payload"
     * key, and empty tags and alerts.
     */
    public PipelineEgressBuilder() {
        payload = new HashMap();
        tags = new HashMap();
        alerts = new ArrayList();
        id = null;
    }

    public PipelineEgressBuilder id(String id) {
        this.id = id;
        return this;
    }

    public PipelineEgressBuilder payload(Map payload) {
        this.payload = payload;
        return this;
    }

    public PipelineEgressBuilder tags(Map tags) {
        this.tags = tags;
        return this;
    }

    public PipelineEgressBuilder alerts(List alerts) {
        this.alerts = alerts;
        return this;
    }

    public PipelineEgress build() {
        // A null id takes the constructor that generates one; any other value is used as given.
        if(id == null) {
            return new PipelineEgress(payload, tags, alerts);
        }
        return new PipelineEgress(id, payload, tags, alerts);
    }
}
