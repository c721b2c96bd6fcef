/*
 * Base type: each subclass's testValue decides whether a value fits its type.
 */
package com.mimenix.analytics.rules.evaluator.options;

import java.io.Serializable;

public abstract class OptionParser implements Serializable {
    public abstract boolean testValue(Object val);
}
