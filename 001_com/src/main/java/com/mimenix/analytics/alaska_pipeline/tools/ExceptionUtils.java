/*
 * Renders a throwable's full stack trace, causes included, as one string for a single log entry.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {

    public static String formatStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
