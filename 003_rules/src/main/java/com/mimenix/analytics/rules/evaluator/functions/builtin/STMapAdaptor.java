package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.io.Serializable;
import java.util.Map;

import org.stringtemplate.v4.Interpreter;
import org.stringtemplate.v4.ModelAdaptor;
import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.misc.STNoSuchPropertyException;

/**
 * A Model adaptor for StringTemplate 4 that makes it possible to use a map-based object with string templates.
 */
public class STMapAdaptor implements ModelAdaptor, Serializable {

    RuleEvalContext ruleCtx;

    /**
     * The model is read as a Map. A property name is looked up as given, then
     * with a "#" prefix, so user-defined keys can be written without it. Unknown names throw
     * RuntimeException.
     */
    public Object getProperty(Interpreter interpreter, ST self, Object model, Object property, String propertyName) throws STNoSuchPropertyException {
        Map<String, Object> obj = (Map)model;
        if (obj.containsKey(propertyName)) {
            return obj.get(propertyName);
        } else if (obj.containsKey("#" + propertyName)) {
            return obj.get("#" + propertyName);
        } else {
            throw new RuntimeException("Invalid template parameter: " + propertyName);
        }
    }
}
