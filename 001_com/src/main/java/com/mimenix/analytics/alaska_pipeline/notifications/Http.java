package com.mimenix.analytics.alaska_pipeline.notifications;

import java.util.Map;

public class Http extends Base {
	/*
		############################################
		
		An example HTTP notification follows:
		
		{
		"message_type": "http_notification",
		"message_version": "0.1.0",
		"id": "a8cbeda0-0563-4182-afcb-ba75b2915c0f",
		"description": "change",
		"timestamp": "2014-06-17T17:09:17+00:00",
		"delivery_options": {
		    "url": "<url>"
		},
		"data": {
		    "message_type": "change",
		    "message_version": "0.2.0",
		    "run_id": "55",
		    "chef_server_fqdn": "<host>",
		    "organization_name": "ponyville",
		    "entity_name": "precise_pangolin",
		    "entity_type": "environment",
		    "parent_type": "organizations",
		    "parent_name": "ponyville",
		    "entity_id": "activity-",
		    "change_type": "create",
		    "new_value": { <JSON HASH> }
		    "old_value": "n/a"
		}
		}
		
		############################################
	 */
	
	public Http(String id, Map payload, Map deliveryOptions) {
		setMessageType("http_notification");
		setMessageVersion("0.1.0");
		setId(id);
		setTimestamp();
		setData(payload);
		// setDescription reads "message_type" from data, so setData must come first.
		setDescription();
		// Stored as given, with no default added. HttpImpl checks for "url" before this point.
		setDeliveryOptions(deliveryOptions);
	}
}
