/*
 * Lists the notification kinds, each of which NotificationFactory maps to a builder.
 */
package com.mimenix.analytics.alaska_pipeline.notificationFactory;

public enum NotificationType {
	HIPCHAT,
	HTTP,
	SMTP,
	SPLUNK
}
