/*
 * Base for splitters that turn one incoming message map into several SplitResult entries, each
 * pairing a data map with the message type it is tagged with.
 */
package com.mimenix.analytics.alaska_pipeline.jsonSplitter;

import java.util.List;
import java.util.Map;

public abstract class MessageSplitter {
    public class SplitResult {
        public Map data;
        public String messageType;

        public SplitResult(Map data, String messageType) {
            this.data = data;
            this.messageType = messageType;
        }
    }

    protected Map msg;

    public MessageSplitter(Map msg) {
        this.msg = msg;
    }

    public abstract List<SplitResult> split();
}
