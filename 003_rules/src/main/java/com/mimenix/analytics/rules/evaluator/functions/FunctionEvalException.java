package com.mimenix.analytics.rules.evaluator.functions;

/**
 * Raised when a function or operator cannot be evaluated on a message.
 */
public class FunctionEvalException extends Exception {
    public FunctionEvalException(String message) {
        super(message);
    }

    public FunctionEvalException(String message, Throwable cause) {
        super(message, cause);
    }
}
