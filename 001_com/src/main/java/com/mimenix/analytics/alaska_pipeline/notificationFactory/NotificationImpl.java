/*
 * Holds the state shared by the notification builders: their kind, a metrics counter that each
 * exec increments, and the built map that exec stores through setNotification for callers to read
 * afterwards.
 */
package com.mimenix.analytics.alaska_pipeline.notificationFactory;

import com.codahale.metrics.Counter;

import java.util.Map;

public abstract class NotificationImpl {
	private NotificationType type = null;
	/**
	 * This is null until a subclass's exec calls setNotification. HttpImpl leaves it unset when
	 * the url option is missing.
	 */
	private Map notification;
	/**
	 * Public so subclasses can increment it directly. It must be non-null before exec runs.
	 */
	public Counter counter = null;
	
	public NotificationImpl(NotificationType type, Counter c) {
		this.type = type;
		this.counter = c;
	}
	
	/*
	 * Builds the notification from the payload and delivery options,
	 * e.g. NotificationFactory.generate(NotificationType.HIPCHAT, counter)
	 *          .exec(id, payload, deliveryOptions, template);
	 */
	public abstract void exec(String id, Map payload, Map deliveryOptions, String template);
	
	public NotificationType getType() { return type; }
	public void setType(NotificationType type) { this.type = type; }
	
	public Map getNotification() { return notification; }
	public void setNotification(Map notification) { this.notification = notification;	}
}
