/*
 * Runs rule groups over a payload that can hold several parts. The payload is split into typed
 * pieces. Each piece is checked against the configured schemas, and only pieces that pass go
 * through the base class's shared evaluation, which emits one erchef tuple per piece. One incoming
 * tuple can therefore yield zero, one or many emits, and the base class acks it once after all
 * pieces are handled.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import com.mimenix.analytics.alaska_pipeline.jsonSplitter.MessageSplitter;
import com.mimenix.analytics.alaska_pipeline.jsonSplitter.ResourceMessageSplitter;
import com.mimenix.analytics.alaska_pipeline.tools.JsonValidation;
import com.mimenix.analytics.alaska_pipeline.tools.Schemas;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.rules.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourcesRuleEngineBolt extends RuleEngineBoltBase implements Serializable {
    private Schemas schemas;

    public ResourcesRuleEngineBolt(Schemas schemas,  TrustStore trustStore, HMACKeyPair kp, String notifierConfigURL) {
        super(trustStore, kp, notifierConfigURL);
        this.schemas = schemas;
    }

    @Override 
    public void processMessage(RuleBoltEvalParams params){
            Log.getLogger().debug("Processing control_groups message");
        ResourceMessageSplitter splitter = new ResourceMessageSplitter(params.payload);
            List<MessageSplitter.SplitResult> results = splitter.split();
            for(MessageSplitter.SplitResult result: results) {
                // We need to clear the alerts here because we're reusing the alerts list in ruleBoltEvalParams
                params.alerts = new ArrayList<>();
            Log.getLogger().debug("Processing " + result.messageType + " message");
            JsonValidation jsonValidation = new JsonValidation(result.data);
            // A piece that fails validation is dropped without an emit. userDefinedObj is not
            // reset per piece, so tags from earlier pieces carry into later ones.
            if ( jsonValidation.validate(this.schemas)) {
                evalRuleGroupsAndEmit(params, result.messageType, result.data);
                }
            }            

        
    }

    @Override
    public String getRuleBoltName(){
        return "ResourcesRuleEngineBolt";
    }

}
