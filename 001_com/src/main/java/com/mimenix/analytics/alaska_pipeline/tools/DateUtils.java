/*
 * Formats instants as ISO 8601 text in UTC, with milliseconds.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

public class DateUtils {

    /**
     * Now, in UTC, as ISO 8601 text such as 2014-07-09T18:10:11.702Z.
     */
    public static String get8601FormattedTimestamp() {
        return get8601FormattedTimestamp(DateTime.now());
    }

    /**
     * The zone is switched before printing, so 20:10 at +02:00 prints as 18:10 with a Z suffix.
     */
    public static String get8601FormattedTimestamp(DateTime timestamp) {
        return ISODateTimeFormat.dateTime().print(timestamp.withZone(DateTimeZone.UTC));
    }
}
