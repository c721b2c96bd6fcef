package com.mimenix.analytics.alaska_pipeline.metadata;

import com.mimenix.analytics.alaska_pipeline.tools.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * TransactionLog - This class is used to store a message processing miniature transaction
 * log: a list of events, each with an event type, an event detail and the time it was
 * recorded at.
 */

public class TransactionLog implements Serializable {
    /**
     * Entries are maps with event_type, event_detail and recorded_at, kept in the order they were
     * added.
     */
    List<Object> xlog;

    public TransactionLog() {
        xlog = new ArrayList<Object>();
    }

    public void addEvent(DateTime timestamp, String eventType, String eventDetail) {
        // The timestamp is stored as a formatted string, not as a DateTime.
        String currTime = DateUtils.get8601FormattedTimestamp(timestamp);
        setEvent(currTime, eventType, eventDetail);
    }

    /**
     * Uses DateUtils' no-argument timestamp instead of one supplied by the caller.
     */
    public void addEvent(String eventType, String eventDetail) {
        String currTime = DateUtils.get8601FormattedTimestamp();
        setEvent(currTime, eventType, eventDetail);
    }

    private void setEvent(String timestamp, String eventType, String eventDetail) {
        Map<String, Object> outerMsg = new HashMap<String, Object>();
        outerMsg.put("event_type", eventType);
        outerMsg.put("event_detail", eventDetail);
        outerMsg.put("recorded_at", timestamp);

        xlog.add(outerMsg);
    }

    public Boolean isEmpty() {
        return xlog.isEmpty();
    }

    /**
     * Returns the live list, so changes made by the caller alter this log.
     */
    public List getXLog() {
        return this.xlog;
    }

}
