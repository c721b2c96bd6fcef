package com.mimenix.analytics.alaska_pipeline.alerts;

import com.mimenix.analytics.rules.evaluator.Alert;

import java.io.Serializable;

/**
 * An alert made by a rule, with the id the rule engine gives it. It is written into the egress
 * message as its level, description and id.
 */
public class AlertWithId implements Serializable {
    private Alert alert;
    private String id;

    public AlertWithId(Alert alert, String id) {
        this.alert = alert;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return alert.getLevel();
    }

    public String getDescription() {
        return alert.getDescription();
    }
}
