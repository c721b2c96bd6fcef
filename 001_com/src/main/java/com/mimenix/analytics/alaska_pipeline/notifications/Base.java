/*
 * Keeps one notification as a string-keyed map that subclass constructors fill through the
 * setters; getNotification returns that same map. The description and entity text are derived from
 * the "data" payload, so setData must run before setDescription() and entity(). Getters call
 * toString on the stored value, so reading a key that was never set throws NullPointerException.
 */
package com.mimenix.analytics.alaska_pipeline.notifications;

import com.mimenix.analytics.alaska_pipeline.tools.DateUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Base {
	/**
	 * Package-private and handed out directly rather than copied.
	 */
	Map<String, Object> notification = new HashMap<String, Object>();

	public void setMessageType(String message_type) {
		notification.put("message_type", message_type);
	}
	public String getMessageType() { return notification.get("message_type").toString(); }

	public void setMessageVersion(String version) {
		notification.put("message_version", version);
	}
	public String getMessageVersion() { return notification.get("message_version").toString(); }

	/**
	 * Keeps any id that is already present, whereas setId(String) always overwrites it.
	 */
	public void setId() {
		// Only creates a UUID once 
		if (!notification.containsKey("id")) {
			String id = UUID.randomUUID().toString();
			notification.put("id", id);
		}
	}
	public void setId(String id) {
		notification.put("id", id);
	}
	public String getId() { return notification.get("id").toString(); } 
	
	public void setDescription(String description) {
		notification.put("description", description);
	}
	/**
	 * Uses the payload's own message_type. For example, data with message_type "action" gives the
	 * description "action", not "hipchat_notification".
	 */
	public void setDescription() {
		Map data = getData();
		String description = data.get("message_type").toString();
		notification.put("description", description);
	}
	public String getDescription() { return notification.get("description").toString(); }
	/**
	 * Picks the wording from entity_type. For example, "version" with parent_name "nginx" and
	 * entity_name "2.0" gives "Cookbook nginx-2.0", while "role" falls to the last branch and
	 * gives "role ak".
	 */
	public String entity() {
		Map data = (Map)notification.get("data");
		String entityType = data.get("entity_type").toString();

		if (entityType.equals("version")) {
			return String.format("Cookbook %s-%s", data.get("parent_name").toString(), data.get("entity_name").toString());
	    } else if (entityType.equals("item")) {
	    	return String.format("Data bag item %s/%s", data.get("parent_name").toString(), data.get("entity_name").toString());
	    } else if (entityType.equals("bag")){
	        // Here entity_name is not passed through toString, so a missing name prints "null"
	        // instead of throwing.
	        return String.format("Data bag %s", data.get("entity_name"));
	    } else {
	        return String.format("%s %s", data.get("entity_type"), data.get("entity_name"));
	    }
	}
	
	/*
	 * Always creates a new timestamp, overwriting any timestamp
	 * already present in the notification.
	 */
	public void setTimestamp() {
		String timestamp = DateUtils.get8601FormattedTimestamp();
		notification.put("timestamp", timestamp);
	}
	public String getTimestamp() { return notification.get("timestamp").toString(); }
	
	public void setDeliveryOptions(Map deliveryOptions) {
		notification.put("delivery_options", deliveryOptions);
	}
	/**
	 * Unchecked cast: a stored value that isn't a Map throws ClassCastException.
	 */
	public Map getDeliveryOptions() { return (Map) notification.get("delivery_options"); }
	public void setData(Map data) { notification.put("data", data); }
	public Map getData() { return (Map) notification.get("data");  }
	
	/**
	 * Returns the live map, so any change the caller makes also appears in this object.
	 */
	public Map getNotification() { return notification;	}
}
