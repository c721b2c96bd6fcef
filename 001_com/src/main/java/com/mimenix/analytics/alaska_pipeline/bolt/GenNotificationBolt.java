/*
 * Turns rule-match tuples into outbound notifications. For each tuple it looks up the
 * organization's alias by name, picks a notification implementation from the alias's type, builds
 * the notification, validates it against the schemas, and emits it on notification_rmq; every
 * failure path emits to error_stream instead. Each organization's aliases are fetched from
 * notifierConfigURL on first use and kept in orgAliases. Tuples on the notify_alias stream refetch
 * one organization's aliases. Notification tuples are acked in every case, while re-sync tuples
 * are acked on success and failed on an exception.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.OutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import com.mimenix.analytics.alaska_pipeline.configCacheFactory.ConfigCacheFactory;
import com.mimenix.analytics.alaska_pipeline.configCacheFactory.ConfigCacheImpl;
import com.mimenix.analytics.alaska_pipeline.configCacheFactory.ConfigCacheType;
import com.mimenix.analytics.alaska_pipeline.notificationFactory.NotificationFactory;
import com.mimenix.analytics.alaska_pipeline.notificationFactory.NotificationImpl;
import com.mimenix.analytics.alaska_pipeline.notificationFactory.NotificationType;
import com.mimenix.analytics.alaska_pipeline.notifications.Alias;
import com.mimenix.analytics.alaska_pipeline.tools.ExceptionUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonValidation;
import com.mimenix.analytics.alaska_pipeline.tools.Schemas;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.rules.Log;
import com.codahale.metrics.Timer;

import java.util.HashMap;
import java.util.Map;

public class GenNotificationBolt extends AlaskaBoltBase {

    /**
     * Used only to validate the serialized notification before it is emitted.
     */
    Schemas schemas;

    // Define bolt metrics below
    public static final String PROCESSED_TIMER    = "processed";
    public static final String ERRORS_COUNTER     = "errors";

    /**
     * Maps organization name to (alias name to Alias). It is created on the first execute call and
     * filled by writeCache. An entry is replaced only by another writeCache call for the same
     * organization.
     */
    private HashMap<String, HashMap<String, Alias>> orgAliases;
    private String notifierConfigURL;
    /**
     * Keyed by lowercase type name, because lookups use the alias's notification type lowered. A
     * key added here with capitals would never match.
     */
    private HashMap<String, NotificationImpl> notificationImpls;
    TrustStore trustStore;
    HMACKeyPair hmacKeyPair;


    // Define custom bolt metrics below
    public static final String ALIAS_FETCH_TIMER   = "alias_fetch";
    public static final String ALIAS_FETCH_2XX_COUNTER = "alias_fetch_2xx";
    public static final String ALIAS_FETCH_4XX_COUNTER = "alias_fetch_4xx";
    public static final String ALIAS_FETCH_5XX_COUNTER = "alias_fetch_5xx";
    public static final String ALIAS_FETCH_ERRORS_COUNTER = "alias_fetch_errors";

    public static final String NOTIFY_HTTP_COUNTER = "notify_http";
    public static final String NOTIFY_HIPCHAT_COUNTER = "notify_hipchat";
    public static final String NOTIFY_SMTP_COUNTER = "notify_smtp";
    public static final String NOTIFY_SPLUNK_COUNTER = "notify_splunk";


    /**
     * Only stores its arguments; the alias cache and notification implementations are built later,
     * inside execute.
     */
    public GenNotificationBolt(TrustStore trustStore, HMACKeyPair kp, Schemas schemas, String notifierConfigURL){
        this.schemas = schemas;
        this.notifierConfigURL = notifierConfigURL;
        this.trustStore = trustStore;
        this.hmacKeyPair = kp;
    }

    @Override
    public void addMetrics(TopologyContext context) {
        addTimer(context, PROCESSED_TIMER);
        addTimer(context, ALIAS_FETCH_TIMER);
        addCounter(context, ERRORS_COUNTER);
        addCounter(context, ALIAS_FETCH_2XX_COUNTER);
        addCounter(context, ALIAS_FETCH_4XX_COUNTER);
        addCounter(context, ALIAS_FETCH_5XX_COUNTER);
        addCounter(context, NOTIFY_HTTP_COUNTER);
        addCounter(context, NOTIFY_HIPCHAT_COUNTER);
        addCounter(context, NOTIFY_SMTP_COUNTER);
        addCounter(context, NOTIFY_SPLUNK_COUNTER);
        addCounter(context, ALIAS_FETCH_ERRORS_COUNTER);
    }

    @Override
    public void prepare(Map stormConf, TopologyContext context, OutputCollector collector) {
        super.prepare(stormConf, context, collector);
    }

    @Override
    public void execute(Tuple tuple) {

        Timer.Context processedTimerContext = null;

        // Initialize HashMap of aliases
        if (orgAliases == null) {
            orgAliases = new HashMap<String, HashMap<String, Alias>>();
        }

        // Is this a re-sync request?
        if (isConfigUpdateTuple(tuple)) {
            // The re-sync path gets no processed timing and never builds the notification
            // implementations.
            configUpdate(tuple);
        }

        else {

            // Initialize notification implementations
            if (notificationImpls == null) {
                notificationImpls = new HashMap<String, NotificationImpl>();
                notificationImpls.put("hipchat", NotificationFactory.generate(NotificationType.HIPCHAT, this.getCounter(NOTIFY_HIPCHAT_COUNTER)));
                notificationImpls.put("http", NotificationFactory.generate(NotificationType.HTTP, this.getCounter(NOTIFY_HTTP_COUNTER)));
                notificationImpls.put("smtp", NotificationFactory.generate(NotificationType.SMTP, this.getCounter(NOTIFY_SMTP_COUNTER)));
                notificationImpls.put("splunk", NotificationFactory.generate(NotificationType.SPLUNK, this.getCounter(NOTIFY_SPLUNK_COUNTER)));
            }

            // The timer covers only genNotification. It is stopped only when startTimer returned a
            // context.
            processedTimerContext = startTimer(PROCESSED_TIMER);

            genNotification(tuple);

            if (processedTimerContext != null) {
                processedTimerContext.stop();
            }
        }
    }

    @Override
    public void declareOutputFields(OutputFieldsDeclarer declarer) {
        super.declareOutputFields(declarer);
        // Field order must match the Values emitted in genNotification: id, payload map,
        // notification map.
        declarer.declareStream("notification_rmq", new Fields("message_id", "payload", "notification"));
    }

    /**
     * A cache hit is decided by containsKey, so an organization whose stored aliases are null
     * returns null without refetching; genNotification then reports its aliases as undefined.
     */
    public HashMap<String, Alias> getOrgAliases(String org) throws Exception {

        if (orgAliases.containsKey(org)) {
            return orgAliases.get(org);
        }
        else {
            return writeCache(org);
        }
    }

    /**
     * Creates a new config-cache client on each call, attaches the alias-fetch timer and counters,
     * and fetches this organization's aliases. If exec throws, the exception propagates before
     * put, so any previously cached aliases for the organization stay in place. On success the
     * result overwrites the old entry.
     */
    public HashMap<String, Alias> writeCache(String org) throws Exception {

        ConfigCacheImpl ccimpl = ConfigCacheFactory.generate(ConfigCacheType.ALIASES, trustStore, hmacKeyPair);
        ccimpl.setHTTPMetrics(this.getTimer(ALIAS_FETCH_TIMER),this.getCounter(ALIAS_FETCH_2XX_COUNTER), this.getCounter(ALIAS_FETCH_4XX_COUNTER), this.getCounter(ALIAS_FETCH_5XX_COUNTER), this.getCounter(ALIAS_FETCH_ERRORS_COUNTER));
        ccimpl.exec(this.notifierConfigURL, org);

        @SuppressWarnings("unchecked")
        HashMap<String, Alias> aliases = (HashMap<String, Alias> )ccimpl.getCache();
        orgAliases.put(org, aliases);
        return aliases;
    }

    private void configUpdate( Tuple tuple) {
        // The re-sync tuple names the organization in its sync_org field.
        String org = tuple.getStringByField("sync_org");
        try {
            Log.getLogger().info(String.format("%s received alias re-sync request for org %s", "notification_bolt", org));
            writeCache(org);
            Log.getLogger().info(String.format("%s completed alias re-sync request for org %s", "notification_bolt", org));
            _collector.ack(tuple);
        }
        catch (Exception e) {
            Log.getLogger().error(String.format("%s error during alias re-sync request for org %s", "notification_bolt", org));
            // Failing, rather than acking, lets Storm replay the re-sync request.
            _collector.fail(tuple);
        }
    }

    /**
     * The checks run in a fixed order: the alias exists, its type is non-null, an implementation
     * exists for the type, and the result passes the schema. Each check that fails emits to
     * error_stream with the flag false. An exception, for example from the alias fetch, emits with
     * the flag true. The finally block acks the tuple in all cases, so Storm never replays it; any
     * retry depends on the downstream handling of that flag.
     */
    private void genNotification(Tuple tuple) {

        String id = (String)tuple.getValueByField("message_id");
        @SuppressWarnings("unchecked")
        Map<String, Object> payload = (Map<String, Object>)tuple.getValueByField("payload");
        Log.getLogger().info(String.format("%s - %s received message", "http_bolt", id));

        String organization  = tuple.getStringByField("organization");
        String notificationAlias = tuple.getStringByField("notification_alias");
        String template = tuple.getStringByField("notification_template");

        try {
            // On the first tuple for an organization, this triggers the remote alias fetch through
            // writeCache.
            Map<String, Alias> aliases = this.getOrgAliases(organization);
            if (aliases != null && aliases.containsKey(notificationAlias)) {
                Alias alias = aliases.get(notificationAlias);

                if (alias.getNotificationType() != null) {
                    // For example, a type of "HTTP" becomes "http" and matches the key used in
                    // execute.
                    String notificationType = alias.getNotificationType().toLowerCase();

                    if (notificationImpls.containsKey(notificationType)) {

                        // Generate notification
                        NotificationImpl impl = notificationImpls.get(notificationType);
                        Log.getLogger().info(String.format("%s - %s constructing notification", "notification_bolt", id));
                        Log.getLogger().info(String.format("%s %s %s %s", id, payload, alias.getDeliveryOptions(), template));

                        // The implementation instance is shared across tuples. The result is read
                        // back by getNotification right after exec, so the two calls must stay
                        // together in this order.
                        impl.exec(id, payload, alias.getDeliveryOptions(), template);

                        // Get notification
                        Map<String, Object> notification = impl.getNotification();

                        // The serialized form is used only for validation and the error reason;
                        // the map itself is what gets emitted.
                        String serializedNotification = JsonUtils.parseMap(notification);
                        JsonValidation validation = new JsonValidation(serializedNotification);

                        Log.getLogger().info(String.format("%s - %s validating notification", "notification_bolt", id));

                        if (validation.validate(this.schemas)) {
                            // Valid notification
                            Log.getLogger().info(String.format("%s - %s emitting notification to %s", "notification_bolt", id, "notification_rmq"));
                            // Anchored to the input tuple, which ties the emitted tuple to the ack
                            // given in finally.
                            _collector.emit("notification_rmq", tuple, new Values(id, payload, notification));
                        }
                        else {

                            // Invalid notification
                            String reason = String.format("%s - %s invalid notification %s", id, "notification_bolt", serializedNotification);
                            Log.getLogger().error(reason);
                            _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, false));
                            incCounter(ERRORS_COUNTER);
                        }
                    }
                    else {

                        // Cannot generate an undefined notification type
                        String reason = String.format("%s - %s undefined notification type for alias \"%s\" specified for org %s", "notification_bolt", id, notificationAlias, organization);
                        Log.getLogger().error(reason);
                        _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, false));
                        incCounter(ERRORS_COUNTER);
                    }

                }
                else {

                    // Invalid notification type
                    String reason = String.format("%s - %s invalid notification type for alias \"%s\" specified for org %s", "notification_bolt", id, notificationAlias, organization);
                    Log.getLogger().error(reason);
                    _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, false));
                    incCounter(ERRORS_COUNTER);
                }

            }
            else {

                // Invalid notification alias
                String reason = String.format("%s - %s invalid or undefined alias \"%s\" specified for org %s", "notification_bolt", id, notificationAlias, organization);
                Log.getLogger().error(reason);
                _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, false));
                incCounter(ERRORS_COUNTER);
            }

        } catch (Exception e) {

            Log.getLogger().error(ExceptionUtils.formatStackTrace(e));
            String reason = String.format("%s - %s error retrieving alias %s for org %s", "notification_bolt", id, notificationAlias, organization);
            Log.getLogger().error(reason);
            // The only error path that sets the flag to true, because alias lookup failures may
            // succeed on a later attempt.
            _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, true));
            incCounter(ERRORS_COUNTER);

        } finally {
            Log.getLogger().info(String.format("%s - %s acknowledging message", "notification_bolt", id));
            // Acked even after an error emit, so a failed notification is not replayed by Storm.
            _collector.ack(tuple);
        }
    }

    /**
     * Re-sync tuples are recognised purely by their source stream id.
     */
    private static boolean isConfigUpdateTuple(Tuple tuple) {
        return  (tuple.getSourceStreamId().equals("notify_alias"));
    }

}
