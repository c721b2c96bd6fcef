/*
 * Turns each error tuple into a JSON record and writes it to a new file named by a fresh UUID, so
 * no record overwrites another. The tuple's recoverable flag picks the subdirectory.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.TopologyContext;
import backtype.storm.tuple.Tuple;

import com.mimenix.analytics.alaska_pipeline.tools.ExceptionUtils;
import com.mimenix.analytics.alaska_pipeline.tools.IdentityUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.rules.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Files each error_stream tuple as one JSON file (payload, cause, recoverable) under
 * errorDir/recoverable or errorDir/unrecoverable, where DiskMessageReader can read it back.
 */
public class ErrorBolt extends AlaskaBoltBase {

    public static final String ERRORS_COUNTER  = "errors";

    private String errorDir;

    public ErrorBolt(String errorDir) {
        this.errorDir = errorDir;
    }

    @Override
    public void addMetrics(TopologyContext context) {
        addCounter(context, ERRORS_COUNTER);
    }

    @Override
    public void execute(Tuple tuple) {
        String id = tuple.getStringByField("message_id");
        // The flag must arrive as a Boolean; it both picks the subdirectory and is stored in the
        // record.
        boolean recoverable = (Boolean) tuple.getValueByField("recoverable");

        Map<String, Object> record = new HashMap<String, Object>();
        record.put("payload", tuple.getValueByField("payload"));
        record.put("cause", tuple.getStringByField("reason"));
        record.put("recoverable", recoverable);

        File file = new File(new File(errorDir, recoverable ? "recoverable" : "unrecoverable"),
            IdentityUtils.getUUID() + ".json");
        try {
            // commons-io creates missing parent directories, so errorDir and its two
            // subdirectories need not exist beforehand. The payload is stored as given, so a
            // payload sent as JSON text stays a string in the record.
            FileUtils.writeStringToFile(file, JsonUtils.parseMap(record), StandardCharsets.UTF_8);
            Log.getLogger().info(String.format("%s - %s filed error in %s", "error_bolt", id, file));
        } catch (IOException e) {
            Log.getLogger().error(ExceptionUtils.formatStackTrace(e));
            incCounter(ERRORS_COUNTER);
        }
        // The tuple is acked even when the write failed, so a lost record shows only in the log
        // and the errors counter, not as a replay.
        _collector.ack(tuple);
    }
}
