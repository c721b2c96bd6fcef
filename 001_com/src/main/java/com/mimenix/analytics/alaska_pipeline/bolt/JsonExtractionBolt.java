/*
 * Entry stage of the pipeline. Each raw JSON payload string is validated against the schemas,
 * deserialized, and routed by its message type to one of three rule streams. A fresh UUID
 * identifies the message until the payload's own id, when present, replaces it. Schema failures
 * and a missing map go to error_stream and are acked. An unknown message type is failed instead,
 * so Storm may replay it. Each routed tuple carries a new TransactionLog already recording a
 * deserialized event.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.OutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import com.mimenix.analytics.alaska_pipeline.metadata.TransactionLog;
import com.mimenix.analytics.alaska_pipeline.tools.IdentityUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonValidation;
import com.mimenix.analytics.alaska_pipeline.tools.Schemas;
import com.mimenix.analytics.rules.Log;
import com.codahale.metrics.Timer;

import java.util.HashMap;
import java.util.Map;

public class JsonExtractionBolt extends AlaskaBoltBase {

    // Define bolt metrics below
    public static final String PROCESSED_TIMER = "processed";
    public static final String ERRORS_COUNTER  = "errors";

    /**
     * Schemas used to validate each incoming payload string.
     */
    Schemas schemas;
    /**
     * Built in prepare, mapping a message type to the stream it is emitted on.
     */
    Map<String, String> streamForMessageType;
    /**
     * Every value in streamForMessageType must appear here, since only these streams are declared.
     */
    String[] streamNames = {
        "simple_rules",
        "resources_rules",
        "controls_rules"
    };

    public JsonExtractionBolt(Schemas schemas) {
        this.schemas = schemas;
    }

    @Override
    public void addMetrics(TopologyContext context) {
        addTimer(context, PROCESSED_TIMER);
        addCounter(context, ERRORS_COUNTER);
    }

    /**
     * Four message types map onto three streams. For example, both action and run_start go to
     * simple_rules, and run_converge goes to resources_rules.
     */
    @Override
    public void prepare(Map stormConf, TopologyContext context, OutputCollector collector) {
        super.prepare(stormConf, context, collector);
        this.streamForMessageType = new HashMap<>();
        this.streamForMessageType.put("action", "simple_rules");
        this.streamForMessageType.put("run_start", "simple_rules");
        this.streamForMessageType.put("run_converge", "resources_rules");
        this.streamForMessageType.put("control_groups", "controls_rules");
    }

    @Override
    public void execute(Tuple tuple) {
        Timer.Context extractionTimerContext = startTimer(PROCESSED_TIMER);

        TransactionLog xlogObj = new TransactionLog();
        // A temporary id for logging and error tuples. It is kept only when the payload carries no
        // id.
        String id = IdentityUtils.getUUID();
        String payload = tuple.getStringByField("payload");
        Log.getLogger().info(String.format("%s - %s received message %s", "json_extraction_bolt", id, payload));
        JsonValidation validation = new JsonValidation(payload);

        Log.getLogger().info(String.format("%s - %s validating message", "json_extraction_bolt", id));
        boolean valid = validation.validate(this.schemas);

        if(valid) {
            // Read only after a successful validate, which provides both the map and its message
            // type.
            Map map = validation.getDeserializedPayload();

            if (map != null) {
                String messageType = validation.getMessageType();
                xlogObj.addEvent("deserialized", messageType);

                // map contains valid message, check for an Id
                if(map.containsKey("id")) {
                    String messageId = (String) map.get("id");
                    Log.getLogger().info(String.format("%s Message contains a valid ID, replacing ID %s with %s", "json_extraction_bolt", id, messageId));
                    id = messageId;
                }
                else {
                    Log.getLogger().info(String.format("%s Message did not contain a valid ID, using existing temporary ID %s", "json_extraction_bolt", id));
                }
                // Null when the field is absent. It is passed on unchanged as the organization
                // field.
                String org = (String)map.get("organization_name");
                // The early return skips the ack below, because a tuple that has already been
                // failed must not also be acked.
                if (!emitStreamMessage(tuple, id, map, messageType, org, xlogObj)) {
                    // failed, not acked, so Storm may replay it
                    extractionTimerContext.stop();
                    return;
                }
            } else {
                // no deserialized map, emit to error stream
                String reason = String.format("%s - %s invalid payload", "json_extraction_bolt", id);
                Log.getLogger().error(reason);
                _collector.emit("error_stream", tuple, new Values(id, payload, reason, false));
                incCounter(ERRORS_COUNTER);
            }
        } else {
            // message failed schema validation, emit to error stream
            String reason = String.format("%s - %s invalid payload", "json_extraction_bolt", id);
            Log.getLogger().error(reason);
            // The error tuple carries the raw payload string, unlike later bolts, which
            // re-serialize a map.
            _collector.emit("error_stream", tuple, new Values(id, payload, reason, false));
            incCounter(ERRORS_COUNTER);
        }
        Log.getLogger().info(String.format("%s - %s acknowledging message", "json_extraction_bolt", id));

        // Reached after a routed emit or an error emit, but not after a failed tuple.
        _collector.ack(tuple);
        extractionTimerContext.stop();
    }

    @Override
    public void declareOutputFields(OutputFieldsDeclarer declarer) {
        super.declareOutputFields(declarer);
        // Each rule stream gets the same five fields, in the order used by emitStreamMessage's
        // Values.
        for(String streamName : this.streamNames)
        declarer.declareStream(streamName, new Fields("message_id", "payload", "message_type", "organization", "transaction_log_object"));
    }

    // HELPERS
    private boolean
    emitStreamMessage(Tuple tuple, String id, Map map, String messageType, String organization, TransactionLog xlogObj) {
        // Unknown message types are failed so Storm may replay them, unlike schema failures, which
        // go to error_stream. Returns false for a failed tuple, which the caller must not ack.
        if (! this.streamForMessageType.containsKey(messageType)) {
            _collector.fail(tuple);
            Log.getLogger().error(String.format("%s doesn't know how to handle message_type %s", "json_extraction_bolt", messageType));
            return false;
        } else {
            // The stream is chosen only from the prepare-time map; the payload cannot name a
            // stream itself.
            String streamName = this.streamForMessageType.get(messageType);
            Log.getLogger().info(String.format("%s - %s emitting message to %s", "json_extraction_bolt", id, streamName));
            _collector.emit(streamName, tuple, new Values(id, map, messageType, organization, xlogObj));
            return true;
        }
    }

}
