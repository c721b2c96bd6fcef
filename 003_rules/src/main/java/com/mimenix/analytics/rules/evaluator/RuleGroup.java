package com.mimenix.analytics.rules.evaluator;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.parseutils.ParseUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Represents a named set of rules
 *
 */
public class RuleGroup implements Serializable {
    String name;
    private List<Rule> rules;
    private List<Option> groupOptions;
    private String uuid = null;

    public RuleGroup(String name, List<Rule> rules, List<Option> options) {
        this.name = name;
        this.rules = rules;
        this.groupOptions = options;
    }

    public String getName() {
        return name;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public List<Option> getGroupOptions() {
        return groupOptions;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    // Evaluation keeps going after a rule matches, so rules listed later (alerts or other
    // functions) are still evaluated.

    /**
     * Evaluate the rules of this group that match the context's message type
     * @return True if any of the rules have matched
     */
    public boolean eval(RuleEvalContext ruleCtx) {

        if (ruleCtx == null) {
            Log.getLogger().error("Invalid Rule Context passed to RuleGroup.eval()");
            throw new RuntimeException("eval() needs a RuleEvalContext");
        }

        boolean result = false;

        for (Rule r : rules) {
            String ctxMsgType = ParseUtils.canonicalizeMessageType(ruleCtx.getMessageType());
            String ruleMsgType = ParseUtils.canonicalizeMessageType(r.getMessageType());
            if (ctxMsgType.equals(ruleMsgType)) {
                boolean ruleResult = r.eval(ruleCtx);
                if (ruleResult) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Verify that no two rules have the same name, otherwise throw exception. Named rules are expected to be unique
     */
    public void verifyUniqueRuleNames() {
        Set<String> ruleNames = new HashSet<String>();
        for (Rule r: rules) {
            if (r.getName() == null)
                continue;
            if (ruleNames.contains(r.getName()))
                throw new RuntimeException("Rule name " + r.getName() + " appears more than once in group " + getName());
            ruleNames.add(r.getName());
        }

    }
}
