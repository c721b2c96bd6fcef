/*
 * Declares RabbitMQ topology on a given channel: a durable queue, a durable exchange of the
 * configured type, and a binding between them using the routing key. The storm-rabbitmq library
 * supplies the open channel to execute. All fields are final, so a single instance can be run
 * repeatedly.
 */
package com.mimenix.analytics.alaska_pipeline.rabbitmq;

import com.rabbitmq.client.Channel;

import io.latent.storm.rabbitmq.Declarator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StormDeclarator implements Declarator {

    private final String exchange;
    private final String exchangeType;
    private final String queue;
    private final String routingKey;

    /**
     * Defaults to a "direct" exchange and an empty routing key, so only messages published with an
     * empty key reach the queue.
     */
    public StormDeclarator(final String exchange, final String queue) {
        this(exchange, "direct", queue, "");
    }

    public StormDeclarator(final String exchange, final String exchangeType, final String queue) {
        this(exchange, exchangeType, queue, "");
    }

    public StormDeclarator(final String exchange, final String exchangeType, final String queue, final String routingKey) {
        this.exchange = exchange;
        this.exchangeType = exchangeType;
        this.queue = queue;
        this.routingKey = routingKey;
    }
 
    @Override
    public void execute(Channel channel) {
        try {
            Map<String, Object> args = new HashMap<String, Object>();

            // Durable, not exclusive, not auto-deleted, and no extra arguments. Redeclaring with
            // identical properties changes nothing, but a mismatch with an existing queue makes
            // the call fail.
            channel.queueDeclare(queue, true, false, false, args);
            channel.exchangeDeclare(exchange, exchangeType, true);
            // Binding comes last because both the queue and the exchange must already exist.
            channel.queueBind(queue, exchange, routingKey);
        } catch (IOException e) {
            // The execute override declares no checked exceptions, so the IOException is wrapped
            // instead.
            throw new RuntimeException("Error executing rabbitmq declarations.", e);
        }
    }

}
