/*
 * Builds a Hipchat notification map for one event and stores it through setNotification,
 * incrementing the injected metrics counter on every call.
 */
package com.mimenix.analytics.alaska_pipeline.notificationFactory;

import com.mimenix.analytics.alaska_pipeline.notifications.Hipchat;
import com.codahale.metrics.Counter;

import java.util.HashMap;
import java.util.Map;

public class HipchatImpl extends NotificationImpl {
	public HipchatImpl(Counter c) {
		super(NotificationType.HIPCHAT, c);
	}

	@Override
	public void exec(String id, Map payload, Map deliveryOptions, String template) {
		counter.inc();
		// Shallow copy, because Hipchat adds a default "template" key when one is absent and the
		// caller's map must not gain it.
		Map tempDeliveryOptions = new HashMap();
		tempDeliveryOptions.putAll(deliveryOptions);

		// A non-null argument overrides any "template" already in the options. A null argument
		// lets Hipchat fill in its default.
		if (template != null) {
			tempDeliveryOptions.put("template", template);
		}

		Hipchat notification = new Hipchat(id, payload, tempDeliveryOptions);
		setNotification(notification.getNotification());
	}
	
}
