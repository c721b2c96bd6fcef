package com.mimenix.analytics.rules.evaluator.functions;

/**
 * Raised when a function parameter cannot be converted to the type asked for.
 */
public class InvalidParamException extends FunctionEvalException {
    public InvalidParamException(String message) {
        super(message);
    }

    public InvalidParamException(String message, Throwable cause) {
        super(message, cause);
    }
}
