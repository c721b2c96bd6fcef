/*
 * Handles control_groups messages. The splitter breaks the payload into typed parts, and each part
 * is validated and then passed, with its message type, to the base class's evalRuleGroupsAndEmit.
 * The trust store, key pair and config URL go straight to the base; only the schemas stay here.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import com.mimenix.analytics.alaska_pipeline.jsonSplitter.ControlGroupsMessageSplitter;
import com.mimenix.analytics.alaska_pipeline.jsonSplitter.MessageSplitter;
import com.mimenix.analytics.alaska_pipeline.tools.JsonValidation;
import com.mimenix.analytics.alaska_pipeline.tools.Schemas;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.rules.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a control_groups message into its groups and their controls. Each part that passes
 * schema validation is evaluated and emitted on its own.
 */
public class ControlsRuleEngineBolt extends RuleEngineBoltBase implements Serializable {
    private Schemas schemas;

    public ControlsRuleEngineBolt(Schemas schemas, TrustStore trustStore, HMACKeyPair kp, String notifierConfigURL) {
        super(trustStore, kp, notifierConfigURL);
        this.schemas = schemas;
    }

    @Override
    public void processMessage(RuleBoltEvalParams params) {
        Log.getLogger().debug("Processing control_groups message");
        List<MessageSplitter.SplitResult> results = new ControlGroupsMessageSplitter(params.payload).split();
        // One params object serves every part, so fields other than alerts carry over from one
        // part to the next. The end-to-end test shows one group with two controls yielding three
        // parts: the group and each control.
        for (MessageSplitter.SplitResult result : results) {
            // each part gets its own alerts
            params.alerts = new ArrayList<>();
            Log.getLogger().debug("Processing " + result.messageType + " message");
            // A part that fails validation is skipped, and the loop goes on with the next one.
            if (new JsonValidation(result.data).validate(this.schemas)) {
                evalRuleGroupsAndEmit(params, result.messageType, result.data);
            }
        }
    }

    @Override
    public String getRuleBoltName() {
        return "ControlsRuleEngineBolt";
    }
}
