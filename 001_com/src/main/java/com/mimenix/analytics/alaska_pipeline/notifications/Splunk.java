package com.mimenix.analytics.alaska_pipeline.notifications;

import java.util.Map;

public class Splunk extends Base {
	/*
	 * An example Splunk notification follows:
	 * 		{
			 "message_type": "splunk_notification",
			 "message_version": "0.1.0",
			 "id": "10231f3c-2f2b-11e4-8c21-0800200c9a66",
			 "description": "action",
			 "timestamp": "2014-07-09T18:10:11.701000+00:00",
			 "delivery_options": {
			  "msg": "[<organization>] user <user> created role ak"
			 },
			 "data": { // the payload
			 			
			 		}
		 	}
	 */
	
	public Splunk(String id, Map payload, Map deliveryOptions) {
		setMessageType("splunk_notification");
		setMessageVersion("0.1.0");
		setId(id);
		setTimestamp();
		setData(payload);
		// setDescription reads "message_type" from data, so setData must come first.
		setDescription();
		// Stored as given. No default "msg" is added here.
		setDeliveryOptions(deliveryOptions);
	}
}
