/*
 * Cross-checks the rule language's boolean logic against Groovy. testLogic evaluates one
 * expression built from true, false, and, or, not and parentheses twice, as a compiled rule's when
 * clause and as a Groovy if statement, and asserts that the two results agree.
 * testLogicExpressions feeds it a fixed list covering nesting, redundant parentheses,
 * unparenthesised mixes of and and or, and negation, so any difference in precedence shows up as a
 * mismatch.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Rule;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import org.junit.Assert;
import org.junit.Test;

public class TestLogic extends ParserTestBase {
    
    // evaluates the expression as a rule and as groovy, and compares the results
    public void testLogic(String expr) {
        String alaskaExpr = "rule 'test_rule' on action when " + expr + " then noop() end";

        // Words are swapped by plain substring replacement, which works only because the literals
        // true and false contain none of and, or, not; e.g. not true and (true or false) becomes !
        // true && (true || false).
        String groovyExpr = "if(" + expr.replaceAll("and", "&&").replaceAll("or", "||").replaceAll("not", "!") + ")"
                            + " { return true; } else "
                            + "{ return false;}";

        Binding binding = new Binding();
        GroovyShell shell = new GroovyShell(binding);
        // A fresh binding and shell per call; the script's if/else evaluates to a Boolean true or
        // false.
        Object groovyResult = shell.evaluate(groovyExpr);

        Rule r = compile(alaskaExpr);
        // The expressions use only literals and reference no message fields, so null is passed as
        // the JSON.
        boolean alaskaResult = r.evalJSON(null);
        
        // The assertEquals(Object, Object) overload is chosen, boxing alaskaResult to Boolean so
        // it compares by value with Groovy's Boolean.
        Assert.assertEquals(alaskaResult, groovyResult);
    }
    
    @Test
    public void testLogicExpressions() {

        testLogic("true");
        testLogic("false");
        testLogic("true and false");
        testLogic("false and false");
        testLogic("true or false");
        testLogic("false or false");
        testLogic("true and (true or false)");
        testLogic("true and (false or true)");
        testLogic("false and (false or true)");
        testLogic("false and (false or (false or true))");
        testLogic("true and (false or (true or true))");
        testLogic("(true or false) and (true or false)");
        testLogic("(true and false) and (true and false)");
        testLogic("(true and (true or false)) and (true and (true or false))");
        testLogic("(false and (true or false)) and (false and (true or false))");
        testLogic("(false and (true and false)) and (false and (true and false))");
        testLogic("true and (true or false) and true");
        testLogic("true and (true or false and true) and true");
        testLogic("true and (false and (true or (true or false))) and true");
        testLogic("true or (false or true) and (true or false)");
        testLogic("(((true)))");
        testLogic("(((false)))");
        testLogic("(((true))) and (((false)))");
        testLogic("((false) and (true)) or (false and true)");
        // Groovy reads this as true || (false && true) || false, since && binds tighter than ||,
        // giving true; the rule must give the same.
        testLogic("true or false and true or false");
        testLogic("false or false or false and (true or false) or false and (true or false)");
        testLogic("(((true or false) and true) and true) or (false or true)");
        testLogic("false or true or false and (true or false)");
        testLogic("false or false or false and (true or false) or false and (((((true)))))");
        testLogic("true and true and true and (false or (false or (false or (true))))");
        testLogic("(not true and (true or false)) and (true and (true or false))");
        testLogic("(false and (true or not false)) and (not false and (true or false))");
        testLogic("(not false and (true and false)) and (not false and (true and false))");
        testLogic("true and (true or false) and not true");
        testLogic("true and (false and (not true or not (true or false))) and true");
        testLogic("(((not true)))");
        testLogic("(((not false)))");
        testLogic("(((not true))) and (((false)))");
        testLogic("true and (true or true and not false) and true");
        testLogic("true and (true or false and not true) and true");
        testLogic("true or (false or true) and (not true or false)");
        
    }

}
