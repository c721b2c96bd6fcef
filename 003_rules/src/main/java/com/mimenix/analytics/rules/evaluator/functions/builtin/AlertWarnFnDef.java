/*
 * Alert function at level "warn", named "alert:warn" by the base class.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import java.io.Serializable;

public class AlertWarnFnDef extends AlertFnDefBase implements Serializable {
    @Override
    public String getAlertLevel() {
        return "warn";
    }
}
