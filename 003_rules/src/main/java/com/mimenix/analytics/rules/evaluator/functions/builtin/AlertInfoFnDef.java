/*
 * Alert function at level "info", named "alert:info" by the base class.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import java.io.Serializable;

public class AlertInfoFnDef extends AlertFnDefBase implements Serializable {
    @Override
    public String getAlertLevel() {
        return "info";
    }
}
