package com.mimenix.analytics.alaska_pipeline.scheme;

import backtype.storm.spout.Scheme;
import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Values;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Turns each RabbitMQ message body into one "payload" field holding its UTF-8 text.
 */
public class StringScheme implements Scheme {

    @Override
    public List<Object> deserialize(byte[] ser) {
        return new Values(new String(ser, StandardCharsets.UTF_8));
    }

    @Override
    public Fields getOutputFields() {
        return new Fields("payload");
    }
}
