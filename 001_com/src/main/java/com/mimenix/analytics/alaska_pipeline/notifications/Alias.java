package com.mimenix.analytics.alaska_pipeline.notifications;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A notification alias from the notifier config service: its name, its notification type
 * (hipchat, http, smtp or splunk) and the delivery options for that type.
 */
public class Alias implements Serializable {
	private String name;
	private String notificationType;
	private HashMap deliveryOptions;

	public static Alias deserialize(Map<String, Object> m) {
		Alias alias = new Alias();
		alias.name = (String) m.get("name");
		alias.notificationType = (String) m.get("notification_type");
		alias.deliveryOptions = new HashMap();
		if (m.get("delivery_options") instanceof Map) {
			alias.deliveryOptions.putAll((Map) m.get("delivery_options"));
		}
		return alias;
	}

	public String getName() { return name; }
	public String getNotificationType() { return notificationType; }
	public Map getDeliveryOptions() { return deliveryOptions; }
}
