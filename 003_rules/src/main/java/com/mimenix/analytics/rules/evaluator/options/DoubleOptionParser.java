/*
 * Accepts only Double values, so a Long such as 1 is rejected.
 */
package com.mimenix.analytics.rules.evaluator.options;

import java.io.Serializable;

public class DoubleOptionParser extends OptionParser implements Serializable {
    public boolean testValue(Object v) {
        return v instanceof Double;
    }
}
