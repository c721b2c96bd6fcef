/*
 * A Storm task hook that marks Codahale meters for acks, fails, bolt executes and emits per
 * stream. prepare resets the per-task meter maps. It either computes this task's name prefix or,
 * for components whose id begins with an underscore, records the task as skipped. Every callback
 * checks the skipped set first, then lazily fetches a meter from the shared registry and marks it.
 */
package com.mimenix.analytics.alaska_pipeline.metrics;

import backtype.storm.hooks.BaseTaskHook;
import backtype.storm.hooks.info.BoltAckInfo;
import backtype.storm.hooks.info.BoltExecuteInfo;
import backtype.storm.hooks.info.BoltFailInfo;
import backtype.storm.hooks.info.EmitInfo;
import backtype.storm.hooks.info.SpoutAckInfo;
import backtype.storm.hooks.info.SpoutFailInfo;
import backtype.storm.task.TopologyContext;

import com.mimenix.analytics.rules.Log;
import com.codahale.metrics.Meter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * MetricsHook - marks meters for acks, fails, executes and per-stream emits of each task.
 *
 * This is initially configured in the Metrics class.
 */

public class MetricsHook extends BaseTaskHook implements Serializable {

    /**
     * These maps cache meters by task id so the registry is consulted only once per task and kind.
     */
    Map<Integer, Meter> acks;
    Map<Integer, Meter> fails;
    Map<Integer, Meter> executes;
    Map<Integer, Map<String, Meter>> emitsPerStream;

    /**
     * Stays empty for skipped tasks; those tasks never reach a meter, so the empty prefix is never
     * used in a name.
     */
    String statPrefix = "";
    Set<Integer> skippedTasks;

    public MetricsHook() {}

    public String getPrefix() { return statPrefix; }

    @Override
    public void prepare(Map conf, TopologyContext context) {
        // The callbacks use these collections without null checks, so prepare must run before any
        // of them.
        acks = new HashMap<Integer, Meter>();
        fails = new HashMap<Integer, Meter>();
        executes = new HashMap<Integer, Meter>();
        emitsPerStream = new HashMap<Integer, Map<String, Meter>>();
        skippedTasks = new HashSet<Integer>();

        Log.getLogger().info("Preparing metrics hook for " + context.getThisComponentId());

        // A component id beginning with "_" marks the task as skipped, and it gets no prefix.
        if(!context.getThisComponentId().startsWith("_")) {
            statPrefix = Metrics.getMetricPrefix(context);
        } else {
            skippedTasks.add(context.getThisTaskId());
        }
    }

    @Override
    public void cleanup() {
        Log.getLogger().info("Cleanup metrics hook");
    }

    @Override
    public void emit(EmitInfo info) {

        if (skippedTasks.contains(info.taskId)) {
            return;
        }

        // Streams whose names begin with an underscore are not counted.
        if (info.stream.startsWith("_")) {
            return;
        }

        // The outer map is keyed by task id and the inner map by stream name, so each task and
        // stream pair gets one meter.
        if (!emitsPerStream.containsKey(info.taskId)) {
            // push in a fresh map of stream meters
            Map<String, Meter> streamEmits = new HashMap<String, Meter>();
            emitsPerStream.put(info.taskId, streamEmits);
        }

        Map<String, Meter> streamEmits = emitsPerStream.get(info.taskId);
        if (!streamEmits.containsKey(info.stream)) {
            // add a new meter for this stream
            Meter m = Metrics.metricsRegistry.meter(statPrefix + "." + info.stream + "_emits");
            streamEmits.put(info.stream, m);
        }

        Meter m = streamEmits.get(info.stream);
        m.mark();
    }

    @Override
    public void spoutAck(SpoutAckInfo info) {
        // Spout and bolt acks share one map and the same "acks" meter name.
        mark(acks, "acks", info.spoutTaskId);
    }

    @Override
    public void spoutFail(SpoutFailInfo info) {
        mark(fails, "fails", info.spoutTaskId);
    }

    @Override
    public void boltAck(BoltAckInfo info) {
        mark(acks, "acks", info.ackingTaskId);
    }

    @Override
    public void boltFail(BoltFailInfo info) {
        mark(fails, "fails", info.failingTaskId);
    }

    @Override
    public void boltExecute(BoltExecuteInfo info) {
        mark(executes, "executes", info.executingTaskId);
    }


    /**
     * Creates the meter on first use for a task, then marks one event on it.
     */
    private void mark(Map<Integer, Meter> meters, String name, Integer id) {
        if (skippedTasks.contains(id)) {
            return;
        }

        if (!meters.containsKey(id)) {
            // The name carries no id of its own; the task id is already the last part of
            // statPrefix.
            Meter m = Metrics.metricsRegistry.meter(statPrefix + "." + name);
            meters.put(id, m);
        }
        meters.get(id).mark();
    }
}
