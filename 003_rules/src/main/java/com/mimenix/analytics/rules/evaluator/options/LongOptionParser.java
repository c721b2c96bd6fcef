/*
 * Accepts only Long values; a Double like 1.0, or null, is rejected.
 */
package com.mimenix.analytics.rules.evaluator.options;

import java.io.Serializable;

public class LongOptionParser extends OptionParser implements Serializable {
    public boolean testValue(Object v) {
        return v instanceof Long;
    }
}
