package com.mimenix.analytics.alaska_pipeline.notifications;

import java.util.Map;

public class Hipchat extends Base {
	/*	############################################

		An example Hipchat notification follows:

		{
		"message_type": "hipchat_notification",
		"message_version": "0.1.0",
		"id": "10231f40-2f2b-11e4-8c21-0800200c9a66",
		"description": "action",
		"timestamp": "2014-07-09T18:10:11.702000+00:00",
		"delivery_options": {
			"room_name": "notifications",
			"color": "gray",
			"template": "<user> created a <role>"
		},
			"data": {
			"entity_id": "ak",
			"entity_type": "role",
			"entity_name": "ak",
			"action": "create",
			"message_type": "action",
			"organization_name": "<organization>",
			"organization_id": "<organization id>",
			"username": "<user>",
			"user_id": "100",
			"task": "create",
			"requestor_id": "100",
			"requestor_name": "<user>",
			"requestor_type": "user"
		}
		}

		############################################
	 */

	public Hipchat(String id, Map payload, Map deliveryOptions) {
		setMessageType("hipchat_notification");
		setMessageVersion("0.1.0");
		setId(id);
		setTimestamp();
		setData(payload);
		// setDescription reads "message_type" from data, so setData must run before it.
		setDescription();

		// A template passed in is kept. Otherwise the default is written into the same
		// deliveryOptions map that was passed in.
		if (!deliveryOptions.containsKey("template")) {
			deliveryOptions.put("template", formatTemplate());
		}

		setDeliveryOptions(deliveryOptions);
	}

	/*
	 * Builds the default template placed in the delivery options
	 * when none was given.
	 */
	public String formatTemplate() {
		String messageStr;
		Map data = getData();
		String messageType = data.get("message_type").toString();

	    if (messageType.equals("action")) {
	    	String organizationName = data.get("organization_name").toString();
	    	String requestorType = data.get("requestor_type").toString();
	    	String requestorName = data.get("requestor_name").toString();
	    	String task = data.get("task").toString();
	    	String entity = entity();
	    	messageStr = String.format("[%s] %s %s %sd %s", organizationName, requestorType, requestorName, task, entity);
	    } else {
	    	String organizationName = data.get("organization_name").toString();
	    	messageStr = String.format("[%s] %s", organizationName, messageType);
	    }
		return messageStr;
	}
}
