/*
 * Shared string constants for the pipeline: component ids, stream ids, tuple field names,
 * configuration keys and metric names. Storm matches subscriptions by these exact strings, so an
 * emitting component and a consuming component must use the same constant for a stream or field to
 * connect.
 */
package com.mimenix.analytics.alaska_pipeline;

public class Constants {
    // Notification types
    public static final String HIPCHAT = "hipchat";
    public static final String HTTP = "http";
    public static final String SMTP = "smtp";
    public static final String SPLUNK = "splunk";

    /**
     * Component ids passed to setSpout and setBolt, and then used again as the source names in
     * every grouping call.
     */
    public static final String ACTION_QUEUE = "action_spout";
    public static final String NOTIFIER_CONFIG_QUEUE = "notifier_config_spout";
    public static final String JSON_EXTRACTION_BOLT = "json_extraction_bolt";
    public static final String ACTIONS_RULE_ENGINE_BOLT = "actions_rule_engine_bolt";
    public static final String RESOURCES_RULE_ENGINE_BOLT = "resources_rule_engine_bolt";
    public static final String CONTROLS_RULE_ENGINE_BOLT = "controls_rule_engine_bolt";
    public static final String GEN_NOTIFICATION_BOLT = "notification_bolt";
    public static final String NOTIFICATIONS_RABBITMQ_PUBLISH_BOLT = "notifications_rabbitmq_publish_bolt";
    public static final String HTTP_BOLT = "http_bolt";
    public static final String GEN_EGRESS_BOLT = "egress_bolt";
    public static final String CONFIG_BOLT = "config_bolt";
    public static final String ERROR_BOLT = "error_bolt";

    // RabbitMQ streams
    public static final String NOTIFICATION_RMQ_STREAM = "notification_rmq";

    // Application streams
    public static final String ERCHEF_STREAM = "erchef";
    /**
     * JsonExtractionBolt emits on these three streams, and each stream is consumed by exactly one
     * rule engine bolt.
     */
    public static final String SIMPLE_RULES_STREAM = "simple_rules";
    public static final String RESOURCES_RULES_STREAM = "resources_rules";
    public static final String CONTROLS_RULES_STREAM = "controls_rules";
    public static final String NOTIFY_STREAM = "notify";
    /**
     * ConfigBolt streams that the topology subscribes to with allGrouping, so every task of the
     * subscribing bolt receives each update.
     */
    public static final String NOTIFY_RULE_STREAM = "notify_rule";
    public static final String NOTIFY_ALIAS_STREAM = "notify_alias";
    /**
     * Every processing bolt's error output is wired to the error bolt through this single stream
     * id.
     */
    public static final String ERROR_STREAM = "error_stream";

    // Fields
    public static final String MESSAGE_ID = "message_id";
    public static final String PAYLOAD = "payload";
    public static final String NOTIFICATION = "notification";
    public static final String VALID = "valid";
    /**
     * These two fields together form the fieldsGrouping key for the rule engine and notification
     * bolts, so renaming either value changes how tuples are partitioned across tasks.
     */
    public static final String MESSAGE_TYPE = "message_type";
    public static final String ORGANIZATION = "organization";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String NOTIFICATION_ALIAS = "notification_alias";
    public static final String SYNC_ORG = "sync_org";
    public static final String REASON = "reason";
    public static final String RECOVERABLE = "recoverable";
    public static final String EGRESS_MESSAGE = "egress_message";
    public static final String NOTIFICATION_TEMPLATE = "notification_template";

    public static final String CHEF_ANALYTICS_PIPELINE = "chef_analytics_pipeline";
    public static final String ALERT_OBJECT = "alert_object";
    public static final String USER_DEFINED_OBJECT = "user_defined_object";
    public static final String TRANSACTION_LOG_OBJECT = "transaction_log_object";
    public static final String CHEF_RULE_TIMESTAMPS = "chef_rule_timestamps";

    // Bolt Params
    public static final String HTTP_URL = "http_url";

    // Params
    public static final String ACTION_QUEUE_WORKERS = "action_queue_workers";
    /**
     * Configuration keys read as integers in AlaskaTopology: the parallelism hint for each
     * component and the max-spout-pending limit for each spout.
     */
    public static final String ACTION_QUEUE_MAX_SPOUT_PENDING = "action_queue_max_spout_pending";
    public static final String CONFIG_QUEUE_WORKERS = "config_queue_workers";
    public static final String CONFIG_QUEUE_MAX_SPOUT_PENDING = "config_queue_max_spout_pending";
    public static final String JSON_EXTRACTION_BOLT_WORKERS = "json_extraction_bolt_workers";
    public static final String SIMPLE_RULE_ENGINE_BOLT_WORKERS = "simple_rule_engine_bolt_workers";
    public static final String CONTROLS_RULE_ENGINE_BOLT_WORKERS = "controls_rule_engine_bolt_workers";

    public static final String RESOURCES_RULE_ENGINE_BOLT_WORKERS = "resources_rule_engine_bolt_workers";
    public static final String GEN_NOTIFICATION_BOLT_WORKERS = "gen_notification_bolt_workers";
    public static final String RABBITMQ_PUBLISH_BOLT_WORKERS = "rabbitmq_publish_bolt_workers";
    public static final String HTTP_BOLT_WORKERS = "http_bolt_workers";
    public static final String GEN_EGRESS_BOLT_WORKERS = "gen_egress_bolt_workers";
    /**
     * Read as a String and passed to the rule engine bolts and the notification bolt.
     */
    public static final String NOTIFIER_CONFIG_URL = "notifier_config_url";
    public static final String CONFIG_BOLT_WORKERS = "config_bolt_workers";
    public static final String ERROR_BOLT_WORKERS = "error_bolt_workers";
    /**
     * Read as a String and given to the ErrorBolt constructor.
     */
    public static final String ERROR_DIR = "error_dir";

    // Metrics
    public static final String DESERIALIZED = "deserialized";
    public static final String CHEF_RULE_ERRORS = "chef_rule_errors";
    public static final String RULE_FAILED = "rule_failed";
    public static final String RULE_PASSED = "rule_passed";
    public static final String NOTIFICATION_FIRED = "notification_fired";

}
