/*
 * Maps a NotificationType to a new builder that shares the caller's counter.
 */
package com.mimenix.analytics.alaska_pipeline.notificationFactory;

import com.codahale.metrics.Counter;

public class NotificationFactory {
	/**
	 * Each call returns a fresh instance. A null type throws NullPointerException from the switch,
	 * and a constant with no case returns null.
	 */
	public static NotificationImpl generate(NotificationType type, Counter counter) {
		NotificationImpl notification  = null;
		
		switch (type) {
		case HIPCHAT:
			notification = new HipchatImpl(counter);
			break;
		case HTTP:
			notification = new HttpImpl(counter);
			break;
		case SMTP:
			notification = new SmtpImpl(counter);
			break;
		case SPLUNK:
			notification = new SplunkImpl(counter);
			break;
		default:
			break;
		}

        return notification;
	}
}
