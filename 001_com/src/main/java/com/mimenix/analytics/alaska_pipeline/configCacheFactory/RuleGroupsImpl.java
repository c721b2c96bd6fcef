/*
 * Loads an organization's active rules from the notifier config service, compiles each rule text
 * into a RuleGroup and caches the resulting list. exec fetches via notifierConfigClient, hands
 * each entry to compileRuleGroup and keeps only groups that compile, so one bad rule is logged and
 * counted without stopping the others. Both setHTTPMetrics and setCompileMetrics must be called
 * before exec, as their timers and counters are used without null checks.
 */
package com.mimenix.analytics.alaska_pipeline.configCacheFactory;

import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.RuleCompiler;
import com.mimenix.analytics.rules.evaluator.RuleGroup;
import com.mimenix.analytics.rules.parseutils.RuleParserException;
import com.codahale.metrics.Counter;
import com.codahale.metrics.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleGroupsImpl extends ConfigCacheImpl {
    private RuleCompiler compiler;

    Timer compileTimer = null;
    Counter compileErrorCounter = null;

    public RuleGroupsImpl(TrustStore trustStore,
                          HMACKeyPair kp) {
        super(trustStore, kp, ConfigCacheType.RULES);
        this.compiler = new RuleCompiler();
    }

    public void setCompileMetrics(Timer compilerTimer, Counter compileErrorCounter) {
        this.compileTimer = compilerTimer;
        this.compileErrorCounter = compileErrorCounter;
    }

    public void exec(String notifierConfigURL, String org) throws Exception {
        // The query string asks for active rules only, giving a URL of the form
        // B/organizations/org/rules?active=true.
        List<HashMap<String, Object>> jsonRules = notifierConfigClient(notifierConfigURL, org, "rules?active=true");
        List<RuleGroup> ruleGroups = new ArrayList<RuleGroup>();

        String loadedMsg = String.format("Rule groups loaded for org %s: %s", org, jsonRules.toString());
        Log.getLogger().info(loadedMsg);
        for (Object rmap : jsonRules) {
            Map<String, Object> m = (Map<String, Object>) rmap;
            // Each entry carries the rule source under "rule" and its id under "id"; a missing key
            // yields null here.
            String ruleGroupText = (String) m.get("rule");
            String uuid = (String) m.get("id");

            RuleGroup ruleGroup = compileRuleGroup(org, ruleGroupText, uuid);
            if (ruleGroup != null) {
                ruleGroups.add(ruleGroup);
                String msg = String.format("Installed rule group for org [%s]: %s", org, ruleGroup.getName());
                Log.getLogger().info(msg);
            }
        }
        setCache(ruleGroups);
    }

    public RuleGroup compileRuleGroup(String org, String ruleGroupText, String uuid) {
        Timer.Context t = compileTimer.time();
        try {
            RuleGroup rg = this.compiler.compileGroup(ruleGroupText);
            rg.setUuid(uuid);

            return rg;
        } catch (RuleParserException e) {
            String msg = String.format("Failed to compile rule for org %s: [%s] %s", org, ruleGroupText, e.getMessage());
            Log.getLogger().error(msg);
            compileErrorCounter.inc();
        } finally {
            t.stop();
        }

        // Null tells exec the text failed to parse, and exec then skips the entry; exceptions
        // other than RuleParserException propagate out of exec.
        return null;
    }
}
