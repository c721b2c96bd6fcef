package com.mimenix.analytics.rules.evaluator;

import java.io.Serializable;

/**
 * Specifies a field path that refers to a user-defined value.
 *
 */
public class UserDefinedFieldPath extends FieldPath implements Serializable {
    public UserDefinedFieldPath() {
        this.pathType = PathType.USER_DEFINED;
    }
}
