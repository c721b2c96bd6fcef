package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.OutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.topology.OutputFieldsDeclarer;
import backtype.storm.topology.base.BaseRichBolt;
import backtype.storm.tuple.Fields;

import com.mimenix.analytics.alaska_pipeline.metrics.Metrics;
import com.codahale.metrics.Counter;
import com.codahale.metrics.Meter;
import com.codahale.metrics.Timer;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every bolt: keeps the collector, registers the bolt's metrics in the shared registry
 * under the task's metric prefix, and declares the error stream that every bolt may emit on.
 */
public abstract class AlaskaBoltBase extends BaseRichBolt {

    protected OutputCollector _collector;

    /**
     * Metrics by the short name the bolt uses; made in prepare, as metrics are not serializable.
     */
    private transient Map<String, Timer> timers;
    private transient Map<String, Counter> counters;
    private transient Map<String, Meter> meters;

    public abstract void addMetrics(TopologyContext context);

    @Override
    public void prepare(Map stormConf, TopologyContext context, OutputCollector collector) {
        _collector = collector;
        timers = new HashMap<String, Timer>();
        counters = new HashMap<String, Counter>();
        meters = new HashMap<String, Meter>();
        addMetrics(context);
    }

    public void addTimer(TopologyContext context, String name) {
        timers.put(name, Metrics.metricsRegistry.timer(Metrics.makeMetricName(context, name)));
    }

    public void addCounter(TopologyContext context, String name) {
        counters.put(name, Metrics.metricsRegistry.counter(Metrics.makeMetricName(context, name)));
    }

    public void addMeter(TopologyContext context, String name) {
        meters.put(name, Metrics.metricsRegistry.meter(Metrics.makeMetricName(context, name)));
    }

    public Timer getTimer(String name) {
        return timers.get(name);
    }

    public Counter getCounter(String name) {
        return counters.get(name);
    }

    public Timer.Context startTimer(String name) {
        return timers.get(name).time();
    }

    public void incCounter(String name) {
        counters.get(name).inc();
    }

    public void markMeter(String name) {
        meters.get(name).mark();
    }

    @Override
    public void declareOutputFields(OutputFieldsDeclarer declarer) {
        declarer.declareStream("error_stream", new Fields("message_id", "payload", "reason", "recoverable"));
    }
}
