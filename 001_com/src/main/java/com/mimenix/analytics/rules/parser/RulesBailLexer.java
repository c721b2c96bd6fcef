/*
 * A rules lexer that throws at once, wrapping the lexer error, instead of recovering from input it
 * cannot match.
 */
package com.mimenix.analytics.rules.parser;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.LexerNoViableAltException;

public class RulesBailLexer extends RulesLexer {

  public RulesBailLexer(CharStream input) {
    super(input);
  }

  @Override
  public void recover(LexerNoViableAltException e) {
    throw new RuntimeException(e);
  }
}
