package com.mimenix.analytics.rules.parser;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

/** This class provides an error-listener for ANTLR that will throw an exception
 *  when a syntax error is encountered.
 */
public class RulesLexerErrorListener extends BaseErrorListener {

    /**
     * Throws on the first syntax error so that compilation stops there. The message keeps only the
     * position and drops ANTLR's own text.
     */
    @Override
    public void syntaxError(Recognizer<?, ?> recognizer,
                            Object offendingSymbol, int line, int charPostitionInLine,
                            String msg, RecognitionException e) {
        throw new RuntimeException("Syntax error at line " + line + ", column " + charPostitionInLine);
    }

}
