/*
 * Shared Storm bolt logic for rule evaluation. execute turns each message tuple into a
 * RuleBoltEvalParams, loads the organization's rule groups from a per-org cache, and hands off to
 * the subclass's processMessage. processMessage calls evalRuleGroupsAndEmit, which runs every
 * group, gathers alerts and tags, emits notify tuples and finally one erchef tuple. Tuples on the
 * notify_rule stream instead force a cache reload for one org. Every metric name is prefixed with
 * getRuleBoltName, so metrics are registered and looked up under the same per-subclass prefix.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.OutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import com.mimenix.analytics.alaska_pipeline.alerts.AlertWithId;
import com.mimenix.analytics.alaska_pipeline.configCacheFactory.ConfigCacheFactory;
import com.mimenix.analytics.alaska_pipeline.configCacheFactory.ConfigCacheImpl;
import com.mimenix.analytics.alaska_pipeline.configCacheFactory.ConfigCacheType;
import com.mimenix.analytics.alaska_pipeline.configCacheFactory.RuleGroupsImpl;
import com.mimenix.analytics.alaska_pipeline.metadata.TransactionLog;
import com.mimenix.analytics.alaska_pipeline.tools.ExceptionUtils;
import com.mimenix.analytics.alaska_pipeline.tools.IdentityUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.Alert;
import com.mimenix.analytics.rules.evaluator.Notification;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.RuleEvalStamp;
import com.mimenix.analytics.rules.evaluator.RuleGroup;
import com.codahale.metrics.Counter;
import com.codahale.metrics.Timer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RuleEngineBoltBase extends AlaskaBoltBase {
    /**
     * Per-tuple state passed from execute to processMessage and evalRuleGroupsAndEmit. Id,
     * payload, type, org and transaction log come from the tuple. ruleGroups, alerts,
     * userDefinedObj and tuple are filled by execute just before processMessage runs. A subclass
     * may replace alerts between emits, because the erchef emit sends whatever list the field
     * holds at that moment.
     */
    protected class RuleBoltEvalParams implements Serializable {
        String messageType;
        String organization;
        String id;
        Map payload;
        Tuple tuple;
        TransactionLog xlogObj;
        Map userDefinedObj;
        List alerts;
        List<RuleGroup> ruleGroups;
    }

    // cache for org rules
    Map<String, List<RuleGroup>> orgRuleGroups = new HashMap<String, List<RuleGroup>>();
    private String notifierConfigURL;

    /**
     * Metric suffixes. Each one is registered and read as getRuleBoltName() + "." + suffix, for
     * example "SimpleRuleEngineBolt.processed".
     */
    public static final String PROCESSED_TIMER = "processed";
    public static final String ERRORS_COUNTER = "errors";
    public static final String EVAL_TIMER = "rule_evals";
    public static final String EVAL_PASS_COUNTER = "eval_pass";
    public static final String EVAL_FAIL_COUNTER = "eval_fail";
    public static final String RULE_FETCH_TIMER = "rule_fetch";
    public static final String RULE_FETCH_2XX_COUNTER = "rule_fetch_2xx";
    public static final String RULE_FETCH_4XX_COUNTER = "rule_fetch_4xx";
    public static final String RULE_FETCH_5XX_COUNTER = "rule_fetch_5xx";
    public static final String RULE_FETCH_ERRORS_COUNTER = "rule_fetch_errors";
    public static final String RULE_COMPILES_TIMER = "rule_compiles";
    public static final String RULE_COMPILE_ERRORS_COUNTER = "rule_compile_errors";

    TrustStore trustStore;
    HMACKeyPair hmacKeyPair;

    public RuleEngineBoltBase(TrustStore trustStore, HMACKeyPair kp, String notifierConfigURL) {
        this.notifierConfigURL = notifierConfigURL;
        this.trustStore = trustStore;
        this.hmacKeyPair = kp;
    }

    public void prepare(Map stormConf, TopologyContext context, OutputCollector collector) {
        super.prepare(stormConf, context, collector);
    }

    /**
     * Registers four timers and eight counters. The names later passed to startTimer, getTimer,
     * getCounter and incCounter in this class are these same suffixes.
     */
    public void addMetrics(TopologyContext context) {
        addTimer(context, PROCESSED_TIMER);
        addTimer(context, EVAL_TIMER);
        addTimer(context, RULE_FETCH_TIMER);
        addTimer(context, RULE_COMPILES_TIMER);
        addCounter(context, ERRORS_COUNTER);
        addCounter(context, EVAL_PASS_COUNTER);
        addCounter(context, EVAL_FAIL_COUNTER);
        addCounter(context, RULE_FETCH_2XX_COUNTER);
        addCounter(context, RULE_FETCH_4XX_COUNTER);
        addCounter(context, RULE_FETCH_5XX_COUNTER);
        addCounter(context, RULE_COMPILE_ERRORS_COUNTER);
        addCounter(context, RULE_FETCH_ERRORS_COUNTER);
    }

    /**
     * These overrides add the bolt-name prefix and then delegate, so callers in this class pass
     * only the short suffix.
     */
    public void addCounter(TopologyContext context, String name) {
        super.addCounter(context, getRuleBoltName() + "." + name);
    }

    public void addTimer(TopologyContext context, String name) {
        super.addTimer(context, getRuleBoltName() + "." + name);
    }

    public void addMeter(TopologyContext context, String name) {
        super.addMeter(context, getRuleBoltName() + "." + name);
    }

    public Timer getTimer(String name) {
        return super.getTimer(getRuleBoltName() + "." + name);
    }

    public Counter getCounter(String name) {
        return super.getCounter(getRuleBoltName() + "." + name);
    }

    public Timer.Context startTimer(String name) {
        return super.startTimer(getRuleBoltName() + "." + name);
    }

    public void incCounter(String name) {
        super.incCounter(getRuleBoltName() + "." + name);
    }

    public void markMeter(String name) {
        super.markMeter(getRuleBoltName() + "." + name);
    }

    public abstract void processMessage(RuleBoltEvalParams params);
    public abstract String getRuleBoltName();
    
    /**
     * Tuples arrive either as rule re-sync requests or as messages. A message is acked after a
     * rule-load failure, or after processMessage returns whether or not any rule passed.
     */
    public void execute(Tuple tuple) {
        Timer.Context processedTimerContext = null;

        if (isConfigUpdateTuple(tuple)) {
            checkSync(tuple);
            return;
        }
        RuleBoltEvalParams params = new RuleBoltEvalParams();
        params.id = (String) tuple.getValueByField("message_id");
        
        // ** NOTE given how the ResourcesRuleEngineBolt has to do an extra message
        //    split, this means that we can end up passing a modified payload
        //    forward... for erchef's benefit...
        params.payload = (Map) tuple.getValueByField("payload");
        params.messageType = tuple.getStringByField("message_type");
        params.organization = tuple.getStringByField("organization");
        params.xlogObj = (TransactionLog) tuple.getValueByField("transaction_log_object");

        Log.getLogger().info(String.format("%s - %s received message",  getRuleBoltName(), params.id));
        Log.getLogger().debug(String.format("Message type %s", params.messageType));
    
        try {
            // Served from the cache when the org is already present. Otherwise writeCache fetches
            // and caches the rules, and that step can throw.
            params.ruleGroups = getOrgRules(params.organization);
        } catch (Exception e) {
            // Rule-load failures go to error_stream, anchored to the tuple, and to the transaction
            // log. The tuple is then acked and the method returns.
            String eventDetail = "Can't load rules for organization:" + e.getMessage();
            String reason = String.format("%s - %s %s",  getRuleBoltName(), params.id, eventDetail);
            Log.getLogger().info(reason);
            // Emit to error stream.
            _collector.emit("error_stream", tuple,
                    new Values(params.id, JsonUtils.parseMap(params.payload), reason, true));

            params.xlogObj.addEvent("chef_rule_errors", eventDetail);
            Log.getLogger().error(ExceptionUtils.formatStackTrace(e));
            _collector.ack(tuple);

            return;
        }

        // Fresh containers for each tuple. evalRuleGroupsAndEmit hands userDefinedObj to every
        // RuleEvalContext and appends to alerts.
        params.userDefinedObj = new HashMap();
        params.alerts = new ArrayList();
        params.tuple = tuple;

        // The processed timer covers processMessage and the ack, not rule loading.
        processedTimerContext = startTimer(PROCESSED_TIMER);
        processMessage(params);
        Log.getLogger().info(String.format("%s - %s acknowledging message",  getRuleBoltName(), params.id));
        _collector.ack(tuple);
        if (processedTimerContext != null) {
            processedTimerContext.stop();
        }
    }

    /**
     * Runs every cached rule group against the given type and payload, which a subclass may take
     * from a split piece rather than the tuple. Each group gets its own RuleEvalContext. If eval
     * throws, the exception is logged, result stays false, and it counts as a failed evaluation.
     * After each group, its alerts and tags are merged and its notifications emitted. After all
     * groups, one erchef tuple carries the effective payload with the accumulated alerts and tags.
     * With no rule groups, that tuple is still emitted, with an empty alert list.
     */
    protected void evalRuleGroupsAndEmit(RuleBoltEvalParams params, String effectiveMessageType, Map effectivePayload){
            for (RuleGroup ruleGroup : params.ruleGroups) { 
                RuleEvalContext ruleCtx = new RuleEvalContext(effectiveMessageType, effectivePayload, params.userDefinedObj);
                boolean result = false;
                Timer.Context ruleEvalTimer = startTimer(EVAL_TIMER);

                try {
                    result = ruleGroup.eval(ruleCtx);
                } catch (Throwable e) {
                    Log.getLogger().error(ExceptionUtils.formatStackTrace(e));
                } finally {
                    // Stopped in finally, so the eval timer also records evaluations that throw.
                    ruleEvalTimer.stop();
                }

                if (result) {
                    incCounter(EVAL_PASS_COUNTER);
                } else {
                    incCounter(EVAL_FAIL_COUNTER);
                }

                appendTimestamps(params.xlogObj, ruleCtx);
                appendAlerts(params.alerts, ruleCtx);
                appendTags(params.userDefinedObj, ruleCtx);
                Log.getLogger().info(String.format("%s - %s sending notifications",  getRuleBoltName(), params.id));
                sendNotifications(params.tuple, params.id,  params.organization, ruleCtx, params.xlogObj);
            }
            Log.getLogger().info(String.format("%s - %s emitting message to %s",  getRuleBoltName(), params.id, "erchef"));
            // Anchored to the incoming tuple. The value order matches the erchef stream fields
            // declared in declareOutputFields.
            _collector.emit("erchef", params.tuple, new Values(params.id, effectivePayload, params.xlogObj
            ,params.alerts, params.userDefinedObj));
    }

    /**
     * Reloads one org's rules, named by the sync_org field. On success the tuple is acked. On any
     * exception it is failed and the previous cache entry stays, because writeCache stores only
     * after exec and getCache return.
     */
    private void checkSync(Tuple tuple) {
        String org = tuple.getStringByField("sync_org");
        try {
            Log.getLogger().info(String.format("%s received rule re-sync request for org %s",  getRuleBoltName(), org));
            writeCache(org);
            Log.getLogger().info(String.format("%s completed rule re-sync request for org %s",  getRuleBoltName(), org));
            _collector.ack(tuple);
        } catch (Exception e) {
            Log.getLogger().error(String.format("%s error during rule re-sync request for org %s",  getRuleBoltName(), org));
            e.printStackTrace();
            _collector.fail(tuple);
        }
    }

    /**
     * Once an org is cached it is not refetched here; only checkSync forces a reload.
     */
    public List<RuleGroup> getOrgRules(String org) throws Exception {
        if (orgRuleGroups.containsKey(org)) {
            return orgRuleGroups.get(org);
        }
        return writeCache(org);
    }

    public List<RuleGroup> writeCache(String org) throws Exception {
        // The cast assumes the RULES factory returns a RuleGroupsImpl. A different type surfaces
        // as ClassCastException to the caller.
        ConfigCacheImpl ccimpl = ConfigCacheFactory.generate(ConfigCacheType.RULES, this.trustStore,
                this.hmacKeyPair);
        RuleGroupsImpl ri = (RuleGroupsImpl) ccimpl;
        // Metrics are attached before exec so that the fetch and compile timings and errors of
        // this load are counted.
        ri.setCompileMetrics(getTimer(RULE_COMPILES_TIMER), getCounter(RULE_COMPILE_ERRORS_COUNTER));
        ccimpl.setHTTPMetrics(getTimer(RULE_FETCH_TIMER), getCounter(RULE_FETCH_2XX_COUNTER),
            getCounter(RULE_FETCH_4XX_COUNTER), getCounter(RULE_FETCH_5XX_COUNTER),
            getCounter(RULE_FETCH_ERRORS_COUNTER));
        // Fetches and builds the rule groups for the org. Exceptions propagate to execute or
        // checkSync.
        ccimpl.exec(this.notifierConfigURL, org);
        List<RuleGroup> rules = (List<RuleGroup>) ccimpl.getCache();
        // Overwrites any earlier entry for the org.
        this.orgRuleGroups.put(org, rules);
        return rules;
    }

    /**
     * Emits one notify tuple for each notification produced by this rule group, anchored to the
     * incoming tuple. The values follow the notify stream's field order, with the rendered output
     * in the notification_template field.
     */
    private void sendNotifications(Tuple tuple, String id, String organization,  RuleEvalContext ruleCtx, TransactionLog xlogObj) {
        for (Notification notification : ruleCtx.getNotifications()) {

            String eventDetail = notification.getNotificationAlias();
            Log.getLogger().info(String.format("%s - %s notification sent to %s",  getRuleBoltName(), id, eventDetail ));
            Log.getLogger().info(String.format("%s - %s emitting message to %s",  getRuleBoltName(), id, "notify"));
            _collector.emit("notify", tuple, new Values(id,
                                                        ruleCtx.getObj(),
                                                        ruleCtx.getMessageType(),
                                                        organization,
                                                        notification.getNotificationAlias(),
                                                        notification.getRenderedOutput(),
                                                        xlogObj,
                                                        ruleCtx.getAlerts(),
                                                        ruleCtx.getUserDefinedObj()));
        }
    }

    private void appendTimestamps(TransactionLog xlogObj, RuleEvalContext ruleCtx) {
        for (RuleEvalStamp stamp : ruleCtx.getEvalStamps()) {
            stamp.getRuleUUID();
            stamp.getTimeStamp();
            String eventType = "rule_failed";

            if (stamp.isPassed()) {
                eventType = "rule_passed";
            }
        }
    }

    private void appendAlerts(List alerts, RuleEvalContext ruleCtx){
        for (Alert alert : ruleCtx.getAlerts()) {
            // Each alert is wrapped with a newly generated UUID, so equal alerts from different
            // groups stay distinct in the list.
            alerts.add(new AlertWithId(alert, IdentityUtils.getUUID()));
        }
    }

    private void appendTags(Map userDefinedObj, RuleEvalContext ruleCtx){
        // putAll merges this group's tags into the shared map. A key set by a later group
        // overwrites the earlier value.
        userDefinedObj.putAll(ruleCtx.getUserDefinedObj());
    }

    /**
     * The stream field lists must keep the same order as the Values built in evalRuleGroupsAndEmit
     * and sendNotifications, because Storm matches values to fields by position.
     */
    public void declareOutputFields(OutputFieldsDeclarer declarer) {
        super.declareOutputFields(declarer);
        declarer.declareStream("erchef", new Fields("message_id", "payload",
                "transaction_log_object", "alert_object", "user_defined_object"));
        declarer.declareStream("notify", new Fields("message_id", "payload",
                "message_type", "organization","notification_alias",
                "notification_template", "transaction_log_object",
                "alert_object", "user_defined_object"));
    }

    private static boolean isConfigUpdateTuple(Tuple tuple) {
        // Tuples from the notify_rule stream are rule re-sync requests rather than messages.
        return tuple.getSourceStreamId().equals("notify_rule");
    }

}
