/*
 * Lexer that stops at the first unrecognised input: recover rethrows the error wrapped in a
 * RuntimeException instead of skipping characters.
 */
package com.mimenix.analytics.rules.parser;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.LexerNoViableAltException;

public class RulesBailLexer extends RulesLexer {

    public RulesBailLexer(CharStream input) {
        super(input);
    }

    public void recover(LexerNoViableAltException e) {
        throw new RuntimeException(e);
    }

}
