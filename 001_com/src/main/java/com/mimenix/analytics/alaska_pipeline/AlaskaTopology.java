/*
 * Builds the Storm topology. Two RabbitMQ spouts feed it: the notifier config spout drives
 * ConfigBolt, and the action spout drives JsonExtractionBolt, which splits messages onto three
 * streams, one for each rule engine bolt. The rule engines send work to the egress and HTTP bolts
 * and to the notification bolt, which feeds a RabbitMQ publish bolt, and every processing bolt
 * also sends to one shared error bolt. buildTopo creates one TrustStore and one HMAC key pair and
 * hands the same instances to the rule engine, HTTP and notification bolts. Components are wired
 * by the id and stream strings in Constants, so a subscription only connects if it uses the same
 * constant as the emitting side.
 */
package com.mimenix.analytics.alaska_pipeline;

import backtype.storm.Config;
import backtype.storm.spout.Scheme;
import backtype.storm.topology.BoltDeclarer;
import backtype.storm.topology.IRichSpout;
import backtype.storm.topology.TopologyBuilder;
import backtype.storm.tuple.Fields;

import com.mimenix.analytics.alaska_pipeline.bolt.ConfigBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.ControlsRuleEngineBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.ErrorBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.GenEgressBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.GenNotificationBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.HttpBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.JsonExtractionBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.RabbitMQPublishBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.ResourcesRuleEngineBolt;
import com.mimenix.analytics.alaska_pipeline.bolt.RuleEngineBoltBase;
import com.mimenix.analytics.alaska_pipeline.bolt.SimpleRuleEngineBolt;
import com.mimenix.analytics.alaska_pipeline.rabbitmq.RabbitmqConsumer;
import com.mimenix.analytics.alaska_pipeline.rabbitmq.RabbitmqProducer;
import com.mimenix.analytics.alaska_pipeline.scheme.StringScheme;
import com.mimenix.analytics.alaska_pipeline.tools.ConfigUtils;
import com.mimenix.analytics.alaska_pipeline.tools.Schemas;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.rules.Log;

import io.latent.storm.rabbitmq.RabbitMQSpout;
import io.latent.storm.rabbitmq.config.ConsumerConfig;

import java.util.Map;

public class AlaskaTopology {

    public static TopologyBuilder buildTopo(Config conf, Schemas schemaMap) {

        TopologyBuilder builder = new TopologyBuilder();

        // The trust store is built once, before any bolt is constructed, so the rule engines, the
        // HTTP bolt and the notification bolt all receive the same configured instance.
        TrustStore trustStore = loadTrustStore(conf);

        String publicKey = (String) ConfigUtils.getAlaskaConfig(conf, "signing_public_key");
        String privateKey = (String) ConfigUtils.getAlaskaConfig(conf, "signing_private_key");
        // The constructor takes the private key first and the public key second, which is the
        // reverse of the order in which they were read.
        HMACKeyPair kp = new HMACKeyPair(privateKey, publicKey);

        /* Setup the RabbitMQ spouts */
        Scheme scheme = new StringScheme();
        // The consumer section is expected to hold an actions map and a notifier_config map, one
        // for each spout.
        @SuppressWarnings("unchecked") Map consumerConf = (Map) ConfigUtils.getAlaskaConfig(conf, "consumer");

        RabbitmqConsumer actions = new RabbitmqConsumer((Map) consumerConf.get("actions"));
        RabbitmqConsumer notifierConfig = new RabbitmqConsumer((Map) consumerConf.get("notifier_config"));

        @SuppressWarnings("unchecked") Map producerConf = (Map) ConfigUtils.getAlaskaConfig(conf, "producer");

        // Both spouts are given the same StringScheme instance, and each spout's ConsumerConfig is
        // added to its component configuration below.
        IRichSpout actionSpout = new RabbitMQSpout(scheme, actions.getStormDeclarator());
        ConsumerConfig actionConfig = actions.getConsumerConfig();
        IRichSpout notifierConfigSpout = new RabbitMQSpout(scheme, notifierConfig.getStormDeclarator());
        ConsumerConfig ncConfig = notifierConfig.getConsumerConfig();

        // Spout: pull from the Alaska RabbitMQ queue
        builder.setSpout(
            Constants.ACTION_QUEUE,
            actionSpout,
            ConfigUtils.getAlaskaConfigInt(conf, Constants.ACTION_QUEUE_WORKERS))
            .addConfigurations(actionConfig.asMap())
            .setMaxSpoutPending(ConfigUtils.getAlaskaConfigInt(conf, Constants.ACTION_QUEUE_MAX_SPOUT_PENDING));

        // Each spout reads its own parallelism and max-spout-pending keys; in Storm, max spout
        // pending caps how many emitted tuples a spout task may have waiting for an ack.
        builder.setSpout(
            Constants.NOTIFIER_CONFIG_QUEUE,
            notifierConfigSpout,
            ConfigUtils.getAlaskaConfigInt(conf, Constants.CONFIG_QUEUE_WORKERS))
            .addConfigurations(ncConfig.asMap())
            .setMaxSpoutPending(ConfigUtils.getAlaskaConfigInt(conf, Constants.CONFIG_QUEUE_MAX_SPOUT_PENDING));

        // ConfigBolt; handle config events here
        builder.setBolt(
            Constants.CONFIG_BOLT,
            new ConfigBolt(),
            ConfigUtils.getAlaskaConfigInt(conf, Constants.CONFIG_BOLT_WORKERS))
            .shuffleGrouping(Constants.NOTIFIER_CONFIG_QUEUE);

        // JsonExtractionBolt; parses the inbound message and routes it to the rule engines
        builder.setBolt(Constants.JSON_EXTRACTION_BOLT, new JsonExtractionBolt(schemaMap),
            ConfigUtils.getAlaskaConfigInt(conf, Constants.JSON_EXTRACTION_BOLT_WORKERS)).shuffleGrouping(Constants.ACTION_QUEUE);

        // The same notifier config URL is passed to all three rule engines and to the notification
        // bolt.
        String notifierConfigURL = (String) ConfigUtils.getAlaskaConfig(conf, Constants.NOTIFIER_CONFIG_URL);

        // RuleEngineBolt
        RuleEngineBoltBase simpleRuleBolt = new SimpleRuleEngineBolt(trustStore, kp, notifierConfigURL);
        // The controls and resources engines also receive the schema map, while the simple engine
        // is built without it.
        RuleEngineBoltBase controlsRuleBolt = new ControlsRuleEngineBolt(schemaMap, trustStore, kp, notifierConfigURL);
        RuleEngineBoltBase resourcesRuleBolt = new ResourcesRuleEngineBolt(schemaMap, trustStore, kp, notifierConfigURL);

        // This subscription pattern is repeated for all three rule engines. Grouping on
        // organization plus message_type sends every tuple with the same pair to the same task.
        // The allGrouping on the notify_rule stream copies each config update to every task, so no
        // task misses a rule change.
        builder.setBolt(
            Constants.ACTIONS_RULE_ENGINE_BOLT,
            simpleRuleBolt,
            ConfigUtils.getAlaskaConfigInt(conf, Constants.SIMPLE_RULE_ENGINE_BOLT_WORKERS))
            .fieldsGrouping(
                Constants.JSON_EXTRACTION_BOLT, Constants.SIMPLE_RULES_STREAM, new Fields(Constants.ORGANIZATION, Constants.MESSAGE_TYPE))
            .allGrouping(Constants.CONFIG_BOLT, Constants.NOTIFY_RULE_STREAM);

        builder.setBolt(
            Constants.RESOURCES_RULE_ENGINE_BOLT,
            resourcesRuleBolt,
            ConfigUtils.getAlaskaConfigInt(conf, Constants.RESOURCES_RULE_ENGINE_BOLT_WORKERS))
            .fieldsGrouping(
                Constants.JSON_EXTRACTION_BOLT, Constants.RESOURCES_RULES_STREAM, new Fields(Constants.ORGANIZATION, Constants.MESSAGE_TYPE))
            .allGrouping(Constants.CONFIG_BOLT, Constants.NOTIFY_RULE_STREAM);

        builder.setBolt(
            Constants.CONTROLS_RULE_ENGINE_BOLT,
            controlsRuleBolt,
            ConfigUtils.getAlaskaConfigInt(conf, Constants.CONTROLS_RULE_ENGINE_BOLT_WORKERS))
            .fieldsGrouping(
                Constants.JSON_EXTRACTION_BOLT, Constants.CONTROLS_RULES_STREAM, new Fields(Constants.ORGANIZATION, Constants.MESSAGE_TYPE))
            .allGrouping(Constants.CONFIG_BOLT, Constants.NOTIFY_RULE_STREAM);

        // GenEgressBolt
        builder.setBolt(
            Constants.GEN_EGRESS_BOLT,
            new GenEgressBolt(schemaMap),
            ConfigUtils.getAlaskaConfigInt(conf, Constants.GEN_EGRESS_BOLT_WORKERS))
            .shuffleGrouping(Constants.ACTIONS_RULE_ENGINE_BOLT, Constants.ERCHEF_STREAM)
            .shuffleGrouping(Constants.CONTROLS_RULE_ENGINE_BOLT, Constants.ERCHEF_STREAM)
            .shuffleGrouping(Constants.RESOURCES_RULE_ENGINE_BOLT, Constants.ERCHEF_STREAM);

        // HttpBolt
        HttpBolt httpBolt = new HttpBolt(trustStore, kp, (String) ConfigUtils.getAlaskaConfig(conf, Constants.HTTP_URL));
        // The HTTP bolt consumes only the egress bolt's erchef stream, so outbound HTTP calls
        // happen after GenEgressBolt has processed a rule engine result.
        builder.setBolt(Constants.HTTP_BOLT, httpBolt, ConfigUtils.getAlaskaConfigInt(conf, Constants.HTTP_BOLT_WORKERS))
            .shuffleGrouping(Constants.GEN_EGRESS_BOLT, Constants.ERCHEF_STREAM);

        // ErrorBolt
        ErrorBolt errorBolt = new ErrorBolt((String) ConfigUtils.getAlaskaConfig(conf, Constants.ERROR_DIR));

        // The declarer is kept in a variable so that the error streams of the notification and
        // publish bolts, which are declared further down, can be attached to the same error bolt.
        BoltDeclarer errorBoltDeclarer = builder.setBolt(
            Constants.ERROR_BOLT,
            errorBolt,
            ConfigUtils.getAlaskaConfigInt(conf, Constants.ERROR_BOLT_WORKERS))
            .shuffleGrouping(Constants.JSON_EXTRACTION_BOLT, Constants.ERROR_STREAM)
            .shuffleGrouping(Constants.ACTIONS_RULE_ENGINE_BOLT, Constants.ERROR_STREAM)
            .shuffleGrouping(Constants.CONTROLS_RULE_ENGINE_BOLT, Constants.ERROR_STREAM)
            .shuffleGrouping(Constants.RESOURCES_RULE_ENGINE_BOLT, Constants.ERROR_STREAM)
            .shuffleGrouping(Constants.GEN_EGRESS_BOLT, Constants.ERROR_STREAM)
            .shuffleGrouping(Constants.HTTP_BOLT, Constants.ERROR_STREAM);

        // NotificationBolt
        RabbitmqProducer notifications = new RabbitmqProducer((Map) producerConf.get("notifications"));

        // Tuples from all three engines with the same organization and message_type go to the same
        // notification task, and alias updates from ConfigBolt are broadcast to every task.
        builder.setBolt(
                Constants.GEN_NOTIFICATION_BOLT,
                new GenNotificationBolt(trustStore, kp, schemaMap, notifierConfigURL),
                ConfigUtils.getAlaskaConfigInt(conf, Constants.GEN_NOTIFICATION_BOLT_WORKERS))
                .fieldsGrouping(Constants.ACTIONS_RULE_ENGINE_BOLT, Constants.NOTIFY_STREAM, new Fields(Constants.ORGANIZATION, Constants.MESSAGE_TYPE))
                .fieldsGrouping(Constants.CONTROLS_RULE_ENGINE_BOLT, Constants.NOTIFY_STREAM, new Fields(Constants.ORGANIZATION, Constants.MESSAGE_TYPE))
                .fieldsGrouping(Constants.RESOURCES_RULE_ENGINE_BOLT, Constants.NOTIFY_STREAM, new Fields(Constants.ORGANIZATION, Constants.MESSAGE_TYPE))
                .allGrouping(Constants.CONFIG_BOLT, Constants.NOTIFY_ALIAS_STREAM);

        // RabbitMQPublishBolt
        builder.setBolt(
            Constants.NOTIFICATIONS_RABBITMQ_PUBLISH_BOLT,
            new RabbitMQPublishBolt(notifications),
            ConfigUtils.getAlaskaConfigInt(conf, Constants.RABBITMQ_PUBLISH_BOLT_WORKERS))
            .shuffleGrouping(Constants.GEN_NOTIFICATION_BOLT, Constants.NOTIFICATION_RMQ_STREAM);

        // This completes the error bolt's subscriptions with the two bolts declared after it, so
        // all nine processing bolts report to a single error sink.
        errorBoltDeclarer.shuffleGrouping(Constants.GEN_NOTIFICATION_BOLT, Constants.ERROR_STREAM)
            .shuffleGrouping(Constants.NOTIFICATIONS_RABBITMQ_PUBLISH_BOLT, Constants.ERROR_STREAM);

        return builder;
    }

    /**
     * Both SSL settings are optional. If setProtocol rejects the configured protocol, only an
     * error is logged and the store keeps its own default.
     */
    public static TrustStore loadTrustStore(Config conf) {
        TrustStore ts = new TrustStore();
        if (ConfigUtils.existsAlaskaConfig(conf, "http_bolt_protocol")) {
            String protocol = (String) ConfigUtils.getAlaskaConfig(conf, "http_bolt_protocol");
            if (!ts.setProtocol(protocol)) {
                Log.getLogger().error("Invalid ssl protocol configured, falling back to default TLSv1.2");
            }
        }
        // Configure the trust store used for ssl
        if (ConfigUtils.existsAlaskaConfig(conf, "http_bolt_trust_store")
                && ConfigUtils.existsAlaskaConfig(conf, "http_bolt_trust_store_pass")) {
            String trustStore = (String) ConfigUtils.getAlaskaConfig(conf, "http_bolt_trust_store");
            String trustStorePass = (String) ConfigUtils.getAlaskaConfig(conf, "http_bolt_trust_store_pass");

            ts.setTrustStore(trustStore);
            ts.setTrustStorePass(trustStorePass);
        }
        return ts;
    }

}
