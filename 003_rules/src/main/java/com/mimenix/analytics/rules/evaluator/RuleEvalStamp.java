/*
 * Records one rule evaluation outcome: the pass flag and rule identifier given at construction,
 * plus the moment the object was created.
 */
package com.mimenix.analytics.rules.evaluator;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * Represents the time that the evaluation occurred and whether it passed or not.
 *
 */
public class RuleEvalStamp implements Serializable {
    private DateTime timeStamp;
    private boolean passed;
    private String ruleUUID;

    public RuleEvalStamp(boolean passed, String ruleUUID) {
        this.passed = passed;
        this.ruleUUID = ruleUUID;
        // Captured once from the current clock; there is no setter, so the stamp never changes
        // afterwards.
        this.timeStamp = DateTime.now();
    }

    public DateTime getTimeStamp() {
        return timeStamp;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getRuleUUID() {
        return ruleUUID;
    }

    @Override
    public String toString() {
        return "<" + ruleUUID + ":" + passed + " @ " + timeStamp.toString() + ">";
    }
}
