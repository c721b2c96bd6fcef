/*
 * Builds a Splunk notification map from a payload and delivery options, stores it, and counts each
 * call on the injected counter.
 */
package com.mimenix.analytics.alaska_pipeline.notificationFactory;

import com.mimenix.analytics.alaska_pipeline.notifications.Splunk;
import com.codahale.metrics.Counter;

import java.util.HashMap;
import java.util.Map;

public class SplunkImpl extends NotificationImpl {
	public SplunkImpl(Counter c) {
		super(NotificationType.SPLUNK, c);
	}

	@Override
	public void exec(String id, Map payload, Map deliveryOptions, String template) {
		counter.inc();
		// Shallow copy, so that adding "template" never changes the caller's map.
		Map tempDeliveryOptions = new HashMap();
		tempDeliveryOptions.putAll(deliveryOptions);

		// When the argument is null, whatever "template" the options already hold is kept.
		if (template != null) {
			tempDeliveryOptions.put("template", template);
		}

		Splunk notification = new Splunk(id, payload, tempDeliveryOptions);
		setNotification(notification.getNotification());
	}

}
