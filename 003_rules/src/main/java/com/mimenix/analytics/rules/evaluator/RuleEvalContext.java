/*
 * Per-evaluation state: the event map and its message type, a map of user-defined values, and
 * lists to which evaluation appends notifications, eval stamps and alerts. The lists start empty
 * and the getters return them live, so Rule.eval and fired actions add to the same lists the
 * caller later reads.
 */
package com.mimenix.analytics.rules.evaluator;

import com.mimenix.analytics.rules.parseutils.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleEvalContext implements Serializable {

  private Map obj;
  private Map userDefinedObj;
  private String messageType;
  private List<Notification> notifications;
  private List<RuleEvalStamp> evalStamps;
  private List<Alert> alerts;

  public RuleEvalContext(String messageType, Map obj) {
    this.notifications = new ArrayList<Notification>();
    this.evalStamps = new ArrayList<RuleEvalStamp>();
    this.alerts = new ArrayList<Alert>();
    this.obj = obj;
    // Stored in canonical form, so Rule.eval compares against the canonicalized name, not the raw
    // argument.
    this.messageType = ParseUtils.canonicalizeMessageType(messageType);
    // The two-argument form starts with an empty user-defined map; the three-argument form keeps
    // the caller's map as is.
    this.userDefinedObj = new HashMap();
  }

  public RuleEvalContext(String messageType, Map obj, Map userDefinedObj) {
    this.notifications = new ArrayList<Notification>();
    this.evalStamps = new ArrayList<RuleEvalStamp>();
    this.alerts = new ArrayList<Alert>();
    this.obj = obj;
    this.messageType = ParseUtils.canonicalizeMessageType(messageType);
    this.userDefinedObj = userDefinedObj;
  }

  public String getMessageType() {
    return messageType;
  }

  public Map getObj() {
    return obj;
  }

  public Map getUserDefinedObj() {
    return userDefinedObj;
  }

  public List<RuleEvalStamp> getEvalStamps() {
    return evalStamps;
  }

  public List<Notification> getNotifications() {
    return notifications;
  }

  public List<Alert> getAlerts() {
    return alerts;
  }
}
