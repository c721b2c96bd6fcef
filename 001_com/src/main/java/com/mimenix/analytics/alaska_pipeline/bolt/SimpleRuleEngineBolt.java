/*
 * Evaluates the organization's rule groups directly on the tuple's own message type and payload.
 * There is no splitting or schema check, and exactly one erchef tuple is emitted per message
 * through the base class.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;

import java.io.Serializable;

public class SimpleRuleEngineBolt extends RuleEngineBoltBase implements Serializable {
    public SimpleRuleEngineBolt(TrustStore trustStore, HMACKeyPair kp, String notifierConfigURL) {
        super(trustStore, kp, notifierConfigURL);
    }

    @Override
    public void processMessage(RuleBoltEvalParams params) {
        evalRuleGroupsAndEmit(params,params.messageType, params.payload);

    }

    @Override 
    public String getRuleBoltName(){
        return "SimpleRuleEngineBolt";
    }

}
