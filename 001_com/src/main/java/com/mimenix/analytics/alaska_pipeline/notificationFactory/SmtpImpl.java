/*
 * Builds an SMTP notification map for one event and stores it, incrementing the counter on every
 * call.
 */
package com.mimenix.analytics.alaska_pipeline.notificationFactory;

import com.mimenix.analytics.alaska_pipeline.notifications.Smtp;
import com.codahale.metrics.Counter;

import java.util.HashMap;
import java.util.Map;

public class SmtpImpl extends NotificationImpl {
	public SmtpImpl(Counter c) {
		super(NotificationType.SMTP, c);
	}

	@Override
	public void exec(String id, Map payload, Map deliveryOptions, String template) {
		counter.inc();
		// Copied because Smtp adds a default "subject" when one is absent, and the caller's map
		// must stay untouched.
		Map tempDeliveryOptions = new HashMap();
		tempDeliveryOptions.putAll(deliveryOptions);

		// A non-null template overrides any "template" option. Subject defaulting happens
		// separately, inside Smtp.
		if (template != null) {
			tempDeliveryOptions.put("template", template);
		}

		Smtp notification = new Smtp(id, payload, tempDeliveryOptions);
		setNotification(notification.getNotification());
	}

}
