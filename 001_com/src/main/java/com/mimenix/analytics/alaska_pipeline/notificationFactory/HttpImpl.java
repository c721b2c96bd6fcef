/*
 * Builds an HTTP notification map from an event payload and stores it. No map is built unless the
 * delivery options contain a "url".
 */
package com.mimenix.analytics.alaska_pipeline.notificationFactory;

import com.mimenix.analytics.alaska_pipeline.notifications.Http;
import com.mimenix.analytics.rules.Log;
import com.codahale.metrics.Counter;

import java.util.HashMap;
import java.util.Map;

public class HttpImpl extends NotificationImpl {
	public HttpImpl(Counter c) {
		super(NotificationType.HTTP, c);
	}

	@Override
	public void exec(String id, Map payload, Map deliveryOptions, String template) {
		// The counter is incremented before the check, so calls rejected for a missing url are
		// still counted.
		counter.inc();

		if (!deliveryOptions.containsKey("url")) {
			Log.getLogger().error("Delivery option \"url\" is not specified for http alias");
			// Nothing is stored here, so a new instance's getNotification stays null.
			return;
		}

		// The copy keeps the caller's map from gaining a "template" key.
		Map tempDeliveryOptions = new HashMap();
		tempDeliveryOptions.putAll(deliveryOptions);

		if (template != null) {
			tempDeliveryOptions.put("template", template);
		}

		Http notification = new Http(id, payload, tempDeliveryOptions);
		setNotification(notification.getNotification());
	}

}
