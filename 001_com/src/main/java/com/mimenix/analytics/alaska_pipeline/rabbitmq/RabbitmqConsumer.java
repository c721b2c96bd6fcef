/*
 * Turns a Storm configuration map into the two objects a RabbitMQ consumer needs: a ConsumerConfig
 * read by the storm-rabbitmq library, and a StormDeclarator for the exchange, queue and binding.
 * Both are built once in the constructor and exposed only through getters.
 */
package com.mimenix.analytics.alaska_pipeline.rabbitmq;

import io.latent.storm.rabbitmq.Declarator;
import io.latent.storm.rabbitmq.config.ConsumerConfig;

import java.util.Map;

public class RabbitmqConsumer {
	private Map conf;
	private Declarator stormDeclarator;
	private ConsumerConfig consumerConfig;
	                    
	public RabbitmqConsumer(Map conf) {
		this.conf = conf;
		setConsumerConfig();
		setConsumerStormDeclarator();
	}
	
	private void setConsumerStormDeclarator() {
		// A missing key becomes null, and a value that isn't a String throws ClassCastException.
		String consumerExch = (String) conf.get("rabbitmq.consumerExchangeName");
		String consumerExchType = (String) conf.get("rabbitmq.consumerExchangeType");
		String consumerRoutingKey = (String) conf.get("rabbitmq.consumerRoutingKey");
		String consumerQueue = (String) conf.get("rabbitmq.queueName");
						
		// The arguments follow the constructor's order: exchange, type, queue, then routing key.
		stormDeclarator = new StormDeclarator(consumerExch, consumerExchType, consumerQueue, consumerRoutingKey);
	}
	
	private void setConsumerConfig() {
		consumerConfig = ConsumerConfig.getFromStormConfig(conf);
	}
	
	public ConsumerConfig getConsumerConfig() {
		return consumerConfig;
	}
	
	public Declarator getStormDeclarator() {
		return stormDeclarator;
	}
	
}
