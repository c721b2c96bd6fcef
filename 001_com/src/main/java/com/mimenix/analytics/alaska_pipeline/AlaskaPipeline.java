/*
 * Command-line entry point that loads a JSON pipeline configuration, validates it against the
 * loaded schemas, merges it into a Storm Config and then either submits the topology to a cluster
 * or runs it in an in-process LocalCluster. main creates an instance and calls start, which parses
 * the options first because both the config loading and Schemas.load read the resulting OptionSet.
 * The checkconfig flag stops after validation, submittopo selects cluster submission, and
 * otherwise the local run keeps the process alive.
 */
package com.mimenix.analytics.alaska_pipeline;

import backtype.storm.Config;
import backtype.storm.LocalCluster;
import backtype.storm.StormSubmitter;
import backtype.storm.topology.TopologyBuilder;

import com.mimenix.analytics.alaska_pipeline.metrics.Metrics;
import com.mimenix.analytics.alaska_pipeline.tools.ConfigUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.alaska_pipeline.tools.Schemas;
import com.mimenix.analytics.rules.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.apache.commons.io.IOUtils;

public class AlaskaPipeline {

    public void start(String[] args) throws Exception {
        Log.getLogger().info("----------------------------------------------------------");
        Log.getLogger().info("Acme Analytics pipeline");
        Log.getLogger().info("Copyright 2014 Acme Corp., formerly, Initech Ltd.");
        Log.getLogger().info("----------------------------------------------------------");

        Config conf = new Config();

        conf.setDebug(false);

        OptionSet options = commandLineOptions(args);

        String configFileContents = getTopoConfigAsString(args, options);
        Schemas schemaMap = Schemas.load(options);
        // A failed validation exits with status -1 before anything is parsed or built, so the
        // topology is never created from a configuration that was rejected.
        if (!ConfigUtils.verifyConfig("0.1.1", schemaMap, configFileContents)) {
            System.exit(-1);
        } else {
            Log.getLogger().info("Config ok");
            if (options.has("checkconfig")) {
                System.exit(0);
            }
        }

        Map topoConfig = JsonUtils.parseJSON(configFileContents);
        // Merging the parsed keys into conf is what lets Metrics.configureMetrics and
        // AlaskaTopology.buildTopo read the pipeline settings from the Storm Config.
        conf.putAll(topoConfig);

        Metrics.configureMetrics(conf);

        TopologyBuilder topoBuilder = AlaskaTopology.buildTopo(conf, schemaMap);
        String topoName = TopoVersion.getTopoName();
        Log.getLogger().info("Topology name: " + topoName);
        if (options.has("submittopo")) {
            Log.getLogger().info("Submitting topo");
            // The value must be an Integer, or the cast throws ClassCastException; if the key is
            // absent, unboxing the null for setNumWorkers throws NullPointerException.
            conf.setNumWorkers((Integer) conf.get("topology.workers"));
            StormSubmitter.submitTopologyWithProgressBar(topoName, conf, topoBuilder.createTopology());
        } else {
            Log.getLogger().info("Running local topo");
            // This limit is read from the parsed JSON and is set only for local runs.
            conf.setMaxTaskParallelism(ConfigUtils.getAlaskaConfigInt(topoConfig, "max_task_parallelism"));
            LocalCluster cluster;
            // With standalonezk, the local cluster connects to a ZooKeeper already listening on
            // localhost:2181 instead of starting an embedded one.
            if (options.has("standalonezk")) {
                String zkHost = "localhost";
                long zkPort = 2181;
                cluster = new LocalCluster(zkHost, zkPort);
            } else {
                cluster = new LocalCluster();
            }
            cluster.submitTopology(topoName, conf, topoBuilder.createTopology());

            boolean running = true;
            // Keeps the calling thread alive while the local cluster runs the topology, waking
            // once every 60 seconds.
            while (running) {
                Thread.sleep(60000);
            }
            cluster.shutdown();
        }
    }

    @SuppressWarnings("unchecked")
    private String getTopoConfigAsString(String[] args, OptionSet options) throws Exception {
        InputStream is;

        // An explicit alaskaconfig path is opened from the filesystem; without it, default.json is
        // loaded as a classpath resource through the context class loader.
        if (options.has("alaskaconfig")) {
            String configFile = (String) options.valueOf("alaskaconfig");
            Log.getLogger().info("Loading config[" + configFile + "]");
            is = new FileInputStream(configFile);
        } else {
            String configFile = "default.json";
            Log.getLogger().info("Loading config [" + configFile + "]");
            ClassLoader classloader = Thread.currentThread().getContextClassLoader();
            is = classloader.getResourceAsStream(configFile);
        }

        // The try-with-resources block closes whichever stream was opened once its whole content
        // has been read as UTF-8 text.
        try (InputStream in = is) {
            return IOUtils.toString(in, "UTF-8");
        }
    }

    private OptionSet commandLineOptions(final String[] args) throws IOException {
        OptionParser parser = new OptionParser();
        // alaskaconfig and schemadir each require a value, while the other three options are plain
        // flags that are tested with has().
        parser.accepts("alaskaconfig", "Config file").withRequiredArg();
        parser.accepts("submittopo", "Submit topology to Storm, non-local mode");
        parser.accepts("schemadir", "directory containing JSON schemas").withRequiredArg();
        parser.accepts("checkconfig", "Check configuration only");
        parser.accepts("standalonezk", "Use external zookeeper rather than embedded");
        return parser.parse(args);
    }

    public static void main(String[] args) throws Exception {
        AlaskaPipeline alaskaPipeline = new AlaskaPipeline();
        alaskaPipeline.start(args);
    }
}
