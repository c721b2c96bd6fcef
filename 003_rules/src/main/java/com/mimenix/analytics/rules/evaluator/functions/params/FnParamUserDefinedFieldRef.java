/*
 * A field reference for user-defined values. It keeps the parent's resolver, but reports type
 * USERDEFINED, answers true to isUserDefinedFieldReference and false to isFieldReference.
 */
package com.mimenix.analytics.rules.evaluator.functions.params;

import com.mimenix.analytics.rules.evaluator.FieldPath;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;

import java.io.Serializable;

public class FnParamUserDefinedFieldRef extends FnParamFieldRef implements Serializable {

    public FnParamUserDefinedFieldRef(FieldPath path) {
        super(path);
    }

    @Override
    public ParamType getParamType() {
        return ParamType.USERDEFINED;
    }

    @Override
    public boolean isUserDefinedFieldReference() {
        return true;
    }

    @Override
    public boolean isUserDefinedOrFieldReference() {
        return true;
    }

    /**
     * Returns false so that code testing isFieldReference can tell the two kinds apart, while
     * isUserDefinedOrFieldReference stays true for both.
     */
    public boolean isFieldReference() {
        return false;
    }
}
