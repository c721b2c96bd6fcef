/*
 * Error listener that aborts on the first reported syntax error by throwing a RuntimeException.
 * The message gives ANTLR's 1-based line and 0-based column, and ANTLR's own message and exception
 * are dropped.
 */
package com.mimenix.analytics.rules.parser;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

public class RulesLexerErrorListener extends BaseErrorListener {
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
        throw new RuntimeException("Syntax error at line " + line + ", column " + charPositionInLine);
    }
}
