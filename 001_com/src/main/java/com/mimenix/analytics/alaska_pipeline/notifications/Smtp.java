package com.mimenix.analytics.alaska_pipeline.notifications;

import java.util.Map;

public class Smtp extends Base {
	/*
	 * An example SMTP notification follows:
	 * 		{
 			 "message_type": "smtp_notification",
			 "message_version": "0.1.0",
			 "id": "10231d06-2f2b-11e4-8c21-0800200c9a66",
			 "description": "action",
			 "timestamp": "2014-07-09T18:10:12.237000+00:00",
			 "data": { // the payload

		    	},
			 "delivery_options": {
			    "to": [
			        "<recipient>"
			    ],
			    "cc": [],
			    "subject": "[<organization>] user <user> created role ak"
			 }
			}
	 */

	public Smtp(String id, Map payload, Map deliveryOptions) {
		setMessageType("smtp_notification");
		setMessageVersion("0.1.0");
		setId(id);
		setTimestamp();
		setData(payload);
		// setDescription reads "message_type" from data, so setData must come first.
		setDescription();
		
		// A subject passed in is kept. Otherwise the default is written into the map passed in.
		if (!deliveryOptions.containsKey("subject")) {
			deliveryOptions.put("subject", formatSubject());
		}
		
		setDeliveryOptions(deliveryOptions);
	}
	
	/*
	 * Builds the default subject placed in the delivery options
	 * when none was given.
	 */
	public String formatSubject() {
		String subjectStr;
		Map data = getData();
		String messageType = data.get("message_type").toString();

	    if (messageType.equals("action")) {
	    	String organizationName = data.get("organization_name").toString();
	    	String requestorType = data.get("requestor_type").toString();
	    	String requestorName = data.get("requestor_name").toString();
	    	String task = data.get("task").toString();
	    	String entity = entity();
	    	subjectStr = String.format("[%s] %s %s %sd %s", organizationName, requestorType, requestorName, task, entity);
	    } else {
	    	String organizationName = data.get("organization_name").toString();
	    	subjectStr = String.format("[%s] %s", organizationName, messageType);
	    }
		return subjectStr;
	}
}
