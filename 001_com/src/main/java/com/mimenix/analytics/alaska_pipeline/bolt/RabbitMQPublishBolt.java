/*
 * Publishes each notification map to RabbitMQ as UTF-8 JSON bytes under a fixed routing key. The
 * constructor copies the routing key, producer config map and declarator from the producer
 * description. The producer is opened in prepare and closed in cleanup. A send failure emits to
 * error_stream with the recoverable flag set, and the tuple is acked either way.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.OutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import com.mimenix.analytics.alaska_pipeline.rabbitmq.RabbitmqProducer;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.rules.Log;
import com.codahale.metrics.Timer;

import io.latent.storm.rabbitmq.Declarator;
import io.latent.storm.rabbitmq.Message;
import io.latent.storm.rabbitmq.RabbitMQProducer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RabbitMQPublishBolt extends AlaskaBoltBase {

    String routingKey;
    Map producerConfig;
    RabbitMQProducer rabbitMQProducer;
    Declarator producerDeclarator;

    // Define bolt metrics below
    public static final String PROCESSED_TIMER = "processed";
    public static final String ERRORS_COUNTER  = "errors";

    /**
     * Only these three values are kept; the producer description itself is not stored.
     */
    public RabbitMQPublishBolt(RabbitmqProducer rabbitmqProducer) {
        this.routingKey = rabbitmqProducer.getRoutingKey();
        this.producerConfig = rabbitmqProducer.getProducerConfig().asMap();
        this.producerDeclarator = rabbitmqProducer.getStormDeclarator();
    }

    // For unit tests
    private RabbitMQPublishBolt() {
    }

    /**
     * The returned instance has every field null, including the routing key and producer config.
     */
    public static RabbitMQPublishBolt getTestingObject() {
        return new RabbitMQPublishBolt();
    }

    @Override
    public void addMetrics(TopologyContext context) {
        addTimer(context, PROCESSED_TIMER);
        addCounter(context, ERRORS_COUNTER);
    }

    @Override
    public void prepare(Map conf, TopologyContext context, OutputCollector collector) {
        super.prepare(conf, context, collector);
        // A producer is opened for each bolt instance, using the declarator and config captured at
        // construction.
        this.rabbitMQProducer = new RabbitMQProducer(this.producerDeclarator);
        rabbitMQProducer.open(this.producerConfig);
    }

    @Override
    public void cleanup() {
        rabbitMQProducer.close();
    }

    @Override
    public void execute(Tuple tuple) {

        Timer.Context processedTimerContext = startTimer(PROCESSED_TIMER);

        String id = tuple.getStringByField("message_id");
        @SuppressWarnings("unchecked")
        Map<String, Object> notification = (Map<String, Object>)tuple.getValueByField("notification");
        @SuppressWarnings("unchecked")
        Map<String, Object> payload = (Map<String, Object>)tuple.getValueByField("payload");

        try {
            // The notification is serialized on every send.
            byte[] bytes = JsonUtils.parseMap(notification).getBytes(StandardCharsets.UTF_8);
            rabbitMQProducer.send(Message.forSending(bytes), this.routingKey);
        } catch (Exception e) {
            String reason = String.format("Error sending notification:%s", e.getMessage());
            Log.getLogger().error(reason);
            // Send failures are flagged recoverable. The error tuple carries the original payload
            // re-serialized, not the notification.
            _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, true));
            incCounter(ERRORS_COUNTER);
        }

        // Acked even after a failed send, so Storm does not replay the tuple.
        _collector.ack(tuple);
        processedTimerContext.stop();
    }

}
