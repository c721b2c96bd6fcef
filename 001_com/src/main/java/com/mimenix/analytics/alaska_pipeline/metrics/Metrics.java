/*
 * Wires task metrics into a Storm topology config and starts a periodic reporter over one shared
 * registry. configureMetrics first registers MetricsHook as an automatic task hook. It then reads
 * conf["alaska"]["metrics"] to choose a console or Graphite reporter, both converting rates and
 * durations to the configured TimeUnits. getMetricPrefix builds the per-task name prefix that the
 * hook uses for its meters.
 */
package com.mimenix.analytics.alaska_pipeline.metrics;

import backtype.storm.Config;
import backtype.storm.task.TopologyContext;

import com.mimenix.analytics.alaska_pipeline.TopoVersion;
import com.mimenix.analytics.alaska_pipeline.tools.IdentityUtils;
import com.mimenix.analytics.rules.Log;
import com.codahale.metrics.ConsoleReporter;
import com.codahale.metrics.MetricFilter;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.graphite.Graphite;
import com.codahale.metrics.graphite.GraphiteReporter;
import com.codahale.metrics.graphite.GraphiteSender;
import com.codahale.metrics.graphite.GraphiteUDP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Metrics {
    /**
     * Static, so the hooks and the reporter in the same JVM share these meters.
     */
    public static MetricRegistry metricsRegistry = new MetricRegistry();

    public static void configureMetrics(Config conf) {
        configureHooks(conf);
        configureReporting(conf);
    }

    private static void configureHooks(Config conf) {
        // Only an initial capacity; the list grows if more hooks are added.
        int hook_count = 1;   // change if any additional hooks are created and defined
        List hooks = new ArrayList(hook_count);
        hooks.add(MetricsHook.class.getName());

        // Replaces any hook list already stored under this key rather than appending to it.
        conf.put("topology.auto.task.hooks", hooks);
    }

    private static void configureReporting(Config conf) {
        Map alaskaConfig = (Map) conf.get("alaska");
        Map metricsConfig = (Map) alaskaConfig.get("metrics");

        // Configuration must name a reporter; without one, setup stops with a RuntimeException.
        if(!metricsConfig.containsKey("reporter")) {
            throw new RuntimeException("Metrics reporter not specified");
        }

        // Trimming and lowercasing lets a value such as " Console " match.
        String reporter = ((String) metricsConfig.get("reporter")).trim().toLowerCase();

        if(reporter.equals("console")) {
            configureConsoleLogging(metricsConfig);
            return;
        }

        if(reporter.equals("graphite")) {
            configureGraphiteLogging(metricsConfig);
            return;
        }

        // Any reporter name other than console or graphite is rejected.
        throw new RuntimeException("Invalid metrics reporter");
    }

    private static void configureConsoleLogging(Map metricsConfig) {
        Log.getLogger().info("Configuring console metrics");

        TimeUnit convertRatesTo = getTimeUnitFromConfig(metricsConfig, "convert_rates_to");
        TimeUnit convertDurationsTo = getTimeUnitFromConfig(metricsConfig, "convert_durations_to");

        // The cast requires report_every to be stored as an Integer.
        Integer reportEvery = (Integer) metricsConfig.get("report_every");
        TimeUnit reportEveryUnit = getTimeUnitFromConfig(metricsConfig, "report_every_unit");

        ConsoleReporter reporter = ConsoleReporter.forRegistry(metricsRegistry)
                .convertRatesTo(convertRatesTo)
                .convertDurationsTo(convertDurationsTo)
                .build();

        // Schedules periodic output; report_every 10 with report_every_unit "seconds" prints every
        // 10 seconds.
        reporter.start(reportEvery, reportEveryUnit);
    }

    private static void configureGraphiteLogging(Map metricsConfig) {
        Map graphiteConfig = (Map) metricsConfig.get("graphite");

        String host = (String) graphiteConfig.get("host");
        Integer port = (Integer) graphiteConfig.get("port");

        TimeUnit convertRatesTo = getTimeUnitFromConfig(metricsConfig, "convert_rates_to");
        TimeUnit convertDurationsTo = getTimeUnitFromConfig(metricsConfig, "convert_durations_to");

        Integer reportEvery = (Integer) metricsConfig.get("report_every");
        TimeUnit reportEveryUnit = getTimeUnitFromConfig(metricsConfig, "report_every_unit");
        String prefix = (String) graphiteConfig.get("prefix");

        // The protocol is lowercased but, unlike the reporter name, not trimmed.
        String proto = graphiteConfig.get("protocol").toString().toLowerCase();
        GraphiteSender graphite;

        // UDP uses GraphiteUDP and TCP uses the Graphite sender; any other protocol throws.
        if(proto.equals("udp")) {
            Log.getLogger().info("Configuring Graphite metrics via UDP");
            graphite = new GraphiteUDP(host, port);
        } else if(proto.equals("tcp")) {
            Log.getLogger().info("Configuring Graphite metrics via TCP");
            graphite = new Graphite(host, port);
        } else {
            throw new RuntimeException("Invalid Graphite protocol specified");
        }

        GraphiteReporter reporter = GraphiteReporter.forRegistry(metricsRegistry)
                .prefixedWith(prefix)
                .convertRatesTo(convertRatesTo)
                .convertDurationsTo(convertDurationsTo)
                .filter(MetricFilter.ALL)
                .build(graphite);

        reporter.start(reportEvery, reportEveryUnit);
        Log.getLogger().info("Started Graphite metrics reporting");
    }

    private static TimeUnit getTimeUnitFromConfig(Map metricsConfig, String key) {
        String val = (String) metricsConfig.get(key);
        // The name is trimmed and uppercased before the enum lookup, so " seconds " becomes
        // SECONDS. An unknown name makes valueOf throw IllegalArgumentException.
        return TimeUnit.valueOf(val.trim().toUpperCase());
    }

    public static String makeMetricName(TopologyContext context, String name) {
        return getMetricPrefix(context) + "." + name;
    }

    public static String getMetricPrefix(TopologyContext context) {
        String hostname = IdentityUtils.getHostnameOrIP();
        // With host "h1", topology name "alaska", port 6700, component "parser" and task 5, this
        // gives "h1.alaska.worker-6700.parser.5".
        return String.format("%s.%s.worker-%d.%s.%d",
                hostname, TopoVersion.getUnversionedTopoName(),
                context.getThisWorkerPort(), context.getThisComponentId(),
                context.getThisTaskId());
    }

}
