/*
 * Alert function at level "error", which the base class names "alert:error".
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import java.io.Serializable;

public class AlertErrorFnDef extends AlertFnDefBase implements Serializable {
    @Override
    public String getAlertLevel() {
        return "error";
    }
}
