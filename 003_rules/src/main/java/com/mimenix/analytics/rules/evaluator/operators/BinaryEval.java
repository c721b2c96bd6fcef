/*
 * Abstract base holding the two child predicates that AndEval and OrEval evaluate; the constructor
 * stores them as given, including null.
 */
package com.mimenix.analytics.rules.evaluator.operators;

import com.mimenix.analytics.rules.evaluator.Predicate;

import java.io.Serializable;

public abstract class BinaryEval extends Operator implements Predicate, Serializable {
    public Predicate a;
    public Predicate b;
    public BinaryEval(Predicate a, Predicate b){
        this.a = a;
        this.b = b;
    }
}
