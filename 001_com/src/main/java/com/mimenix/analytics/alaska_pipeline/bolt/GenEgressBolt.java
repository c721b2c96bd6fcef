/*
 * Runs once per evaluated message. It starts the processed timer, reads the id, payload map, alert
 * list and user-defined map from the tuple, builds the egress map with PipelineEgressBuilder and
 * validates it. A valid result goes out on the egress stream together with the original payload;
 * an invalid one goes to error_stream as unrecoverable. Either way the tuple is acked and the
 * timer stopped.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.TopologyContext;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import com.mimenix.analytics.alaska_pipeline.message.PipelineEgressBuilder;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonValidation;
import com.mimenix.analytics.alaska_pipeline.tools.Schemas;
import com.mimenix.analytics.rules.Log;
import com.codahale.metrics.Timer;

import java.util.List;
import java.util.Map;

/**
 * Builds the egress message (payload, tags from the user-defined values, alerts) for each message
 * the rule engines evaluated, checks it against its schema and hands it on to HttpBolt.
 */
public class GenEgressBolt extends AlaskaBoltBase {

    public static final String PROCESSED_TIMER = "processed";
    public static final String ERRORS_COUNTER  = "errors";

    private Schemas schemas;

    public GenEgressBolt(Schemas schemas) {
        this.schemas = schemas;
    }

    @Override
    public void addMetrics(TopologyContext context) {
        addTimer(context, PROCESSED_TIMER);
        addCounter(context, ERRORS_COUNTER);
    }

    @Override
    public void execute(Tuple tuple) {
        Timer.Context processedTimerContext = startTimer(PROCESSED_TIMER);

        String id = tuple.getStringByField("message_id");
        Map payload = (Map) tuple.getValueByField("payload");
        List alerts = (List) tuple.getValueByField("alert_object");
        Map userDefined = (Map) tuple.getValueByField("user_defined_object");
        Log.getLogger().info(String.format("%s - %s received message", "egress_bolt", id));

        // Worked example from the end-to-end test: a rule running set(#entity, entity_name) on an
        // entity named smarties ends up as the single tag entity:smarties in the posted message.
        Map egressMessage = new PipelineEgressBuilder()
            .payload(payload)
            .tags(userDefined)
            .alerts(alerts)
            .build()
            .getEgressMsg();

        if (new JsonValidation(egressMessage).validate(this.schemas)) {
            Log.getLogger().info(String.format("%s - %s emitting message to %s", "egress_bolt", id, "erchef"));
            _collector.emit("erchef", tuple, new Values(id, payload, egressMessage));
        } else {
            String reason = String.format("%s - %s invalid egress message %s", "egress_bolt", id,
                JsonUtils.parseMap(egressMessage));
            Log.getLogger().error(reason);
            // The payload becomes JSON text here and recoverable is false, so ErrorBolt files the
            // record under unrecoverable with that text as its payload.
            _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, false));
            incCounter(ERRORS_COUNTER);
        }
        _collector.ack(tuple);
        processedTimerContext.stop();
    }

    @Override
    public void declareOutputFields(OutputFieldsDeclarer declarer) {
        // super declares error_stream, which execute also emits on.
        super.declareOutputFields(declarer);
        declarer.declareStream("erchef", new Fields("message_id", "payload", "egress_message"));
    }
}
