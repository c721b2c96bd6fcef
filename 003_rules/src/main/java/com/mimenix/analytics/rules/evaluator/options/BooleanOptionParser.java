/*
 * Accepts a value only when it is a Boolean; null is rejected.
 */
package com.mimenix.analytics.rules.evaluator.options;

import java.io.Serializable;

public class BooleanOptionParser extends OptionParser implements Serializable {
    public boolean testValue(Object v) {
        return v instanceof Boolean;
    }
}
