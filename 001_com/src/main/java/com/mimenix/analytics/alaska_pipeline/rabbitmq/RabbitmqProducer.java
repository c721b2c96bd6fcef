/*
 * Applies the consumer's pattern to publishing: a ProducerConfig comes from the library, and a
 * StormDeclarator comes from producer-specific keys. The routing key is also exposed, so
 * publishing can use the same key the declarator binds with.
 */
package com.mimenix.analytics.alaska_pipeline.rabbitmq;

import io.latent.storm.rabbitmq.Declarator;
import io.latent.storm.rabbitmq.config.ProducerConfig;

import java.util.Map;

public class RabbitmqProducer {
	private Map conf;
	private Declarator stormDeclarator;
	private ProducerConfig producerConfig;
	
	public RabbitmqProducer(Map conf) {
		this.conf = conf;
		setProducerConfig();
		setProducerStormDeclarator();
	}
	
	private void setProducerStormDeclarator() {
		// Unlike the other three keys, this one carries no "producer" prefix.
		String producerExch = (String) conf.get("rabbitmq.exchangeName");
		String producerExchType = (String) conf.get("rabbitmq.producerExchangeType");
		String producerRoutingKey = (String) conf.get("rabbitmq.producerRoutingKey");
		String producerQueue = (String) conf.get("rabbitmq.producerQueueName");

		stormDeclarator = new StormDeclarator(producerExch, producerExchType, producerQueue, producerRoutingKey);
	}
	
	private void setProducerConfig() {
		producerConfig = ProducerConfig.getFromStormConfig(conf);
	}
	
	public ProducerConfig getProducerConfig() {
		return producerConfig;
	}
	
	public Declarator getStormDeclarator() {
		return stormDeclarator;
	}
	
	/**
	 * Read from conf on each call rather than cached. It is the same key the declarator binds
	 * with.
	 */
	public String getRoutingKey() {
		return (String) conf.get("rabbitmq.producerRoutingKey");
	}
}
