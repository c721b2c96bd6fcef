/*
 * Handles one config event per tuple: it parses the payload JSON, and when the event names an
 * organization as a string, it sends that name on both re-sync streams, anchored to the incoming
 * tuple. Otherwise it logs the event and counts it as an error. The tuple is acked in both cases,
 * so a malformed event is dropped rather than replayed.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.TopologyContext;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.rules.Log;

import java.util.Map;

/**
 * Reads config events from the notifier config queue. For the event's organization it asks the
 * rule engines ("notify_rule") and the notification bolt ("notify_alias") to re-fetch that
 * organization's rules and aliases.
 */
public class ConfigBolt extends AlaskaBoltBase {

    public static final String ERRORS_COUNTER  = "errors";

    @Override
    public void addMetrics(TopologyContext context) {
        addCounter(context, ERRORS_COUNTER);
    }

    @Override
    public void execute(Tuple tuple) {
        String payload = tuple.getStringByField("payload");
        Log.getLogger().info(String.format("%s received config event %s", "config_bolt", payload));

        // parseJSON returns null for text that is not a JSON object, and the null check sends that
        // case to the error branch. A name that is missing, or is not a string (a number, say),
        // goes there too.
        Map event = JsonUtils.parseJSON(payload);
        Object org = event == null ? null : event.get("organization_name");
        if (org instanceof String) {
            _collector.emit("notify_rule", tuple, new Values(org));
            _collector.emit("notify_alias", tuple, new Values(org));
            Log.getLogger().info(String.format("%s requested re-sync for org %s", "config_bolt", org));
        } else {
            Log.getLogger().error(String.format("%s config event without organization_name: %s", "config_bolt", payload));
            incCounter(ERRORS_COUNTER);
        }
        _collector.ack(tuple);
    }

    @Override
    public void declareOutputFields(OutputFieldsDeclarer declarer) {
        // Calling super keeps error_stream declared alongside the two re-sync streams.
        super.declareOutputFields(declarer);
        declarer.declareStream("notify_rule", new Fields("sync_org"));
        declarer.declareStream("notify_alias", new Fields("sync_org"));
    }
}
