/*
 * Turns rule and rule-group text into evaluator objects. The constructor fills one
 * RuleCompilerContext with built-in functions, message types and group options, and every later
 * compile or compileGroup call hands that same context to RulesListenerImpl. Both compile methods
 * run the same ANTLR pipeline: a bailing lexer, a token stream, the parser, then a tree walk whose
 * listener builds a value for the root node. Any RuntimeException from that pipeline is rethrown
 * as RuleParserException, so callers handle one checked error type for lexer, parser and listener
 * failures.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Rule;
import com.mimenix.analytics.rules.evaluator.RuleGroup;
import com.mimenix.analytics.rules.evaluator.functions.builtin.AlertErrorFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.AlertInfoFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.AlertWarnFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.ArrayContainsFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.ArrayLengthFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.DateTimeHMS;
import com.mimenix.analytics.rules.evaluator.functions.builtin.GetFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.GroovyExecFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.GroovyPredFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.LogFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.MaxFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.MinFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.MustacheTemplateFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.NoopFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.NotifyFnDef;
import com.mimenix.analytics.rules.evaluator.functions.builtin.SetFnDef;
import com.mimenix.analytics.rules.evaluator.options.BooleanOptionParser;
import com.mimenix.analytics.rules.evaluator.options.LongOptionParser;
import com.mimenix.analytics.rules.parser.RulesBailLexer;
import com.mimenix.analytics.rules.parser.RulesLexer;
import com.mimenix.analytics.rules.parser.RulesLexerErrorListener;
import com.mimenix.analytics.rules.parser.RulesParser;
import com.mimenix.analytics.rules.parser.RulesParserErrorListener;
import com.mimenix.analytics.rules.parseutils.RuleParserException;
import com.mimenix.analytics.rules.parseutils.RulesListenerImpl;

import java.io.Serializable;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

/**
 * Main entry point to the rule compiler.
 */
public class RuleCompiler implements Serializable {

  /**
   * Registry shared by every compile call; getRuleContext hands out this same instance, so changes
   * made there, such as setSchemas, affect later compiles.
   */
  private RuleCompilerContext ctx;


  public RuleCompiler() {
    ctx = new RuleCompilerContext();
    // Functions are registered first; registerFunction rejects a duplicate name, so adding a
    // function whose getName clashes with one already registered makes this constructor throw.
    registerFunctions();
    registerMessageTypes();
    registerRuleOptions();
    registerRuleGroupOptions();
  }

  /**
   * Registers nothing, so the rule option map stays empty.
   */
  private void registerRuleOptions() {

  }

  private void registerRuleGroupOptions() {
    // Group options are keyed by name; registering the same name again replaces the earlier parser
    // rather than failing.
    ctx.registerRuleGroupOption("priority", new LongOptionParser());
    ctx.registerRuleGroupOption("strict", new BooleanOptionParser());
  }

  private void registerMessageTypes() {
    ctx.registerMessageType(MessageTypes.ACTION);
    ctx.registerMessageType(MessageTypes.RUN_START);
    ctx.registerMessageType(MessageTypes.RUN_CONVERGE);
    ctx.registerMessageType(MessageTypes.RUN_RESOURCE);
    ctx.registerMessageType(MessageTypes.RUN_CONTROL);
    ctx.registerMessageType(MessageTypes.RUN_CONTROL_GROUP);
  }

  private void registerFunctions() {
    ctx.registerFunction(new GetFnDef());
    ctx.registerFunction(new SetFnDef());
    ctx.registerFunction(new NotifyFnDef());
    ctx.registerFunction(new LogFnDef());
    ctx.registerFunction(new NoopFnDef());
    ctx.registerFunction(new GroovyExecFnDef());
    ctx.registerFunction(new ArrayContainsFnDef());
    ctx.registerFunction(new ArrayLengthFnDef());
    ctx.registerFunction(new GroovyPredFnDef());
    ctx.registerFunction(new DateTimeHMS());
    ctx.registerFunction(new MaxFnDef());
    ctx.registerFunction(new MinFnDef());
    ctx.registerFunction(new MustacheTemplateFnDef());
    ctx.registerFunction(new AlertErrorFnDef());
    ctx.registerFunction(new AlertWarnFnDef());
    ctx.registerFunction(new AlertInfoFnDef());
    // Anonymous subclasses register the alert functions a second time under an audit: prefix plus
    // the alert level; with the inherited name left unchanged, registerFunction would throw on the
    // duplicate.
    ctx.registerFunction(new AlertErrorFnDef() {
      @Override
      public String getName() {
        return "audit:" + getAlertLevel();
      }
    });
    ctx.registerFunction(new AlertWarnFnDef() {
      @Override
      public String getName() {
        return "audit:" + getAlertLevel();
      }
    });
    ctx.registerFunction(new AlertInfoFnDef() {
      @Override
      public String getName() {
        return "audit:" + getAlertLevel();
      }
    });
  }

  /**
   * Returns the live context, not a copy; RuleValidator uses it to swap in schemas.
   */
  public RuleCompilerContext getRuleContext() {
    return ctx;
  }

  /**
   * Compiles one rule, parsing from the alaska_rule entry point; the Rule keeps the exact input
   * string as its rule text.
   */
  public Rule compile(String ruleText) throws RuleParserException {
    try {
      // Get our lexer
      ANTLRInputStream input = new ANTLRInputStream(ruleText);
      RulesLexer lexer = new RulesBailLexer(input);
      // Default console listeners are removed so RulesLexerErrorListener is the only lexer error
      // handler.
      lexer.removeErrorListeners();
      lexer.addErrorListener(new RulesLexerErrorListener());

      // Get a list of matched tokens
      CommonTokenStream tokens = new CommonTokenStream(lexer);

      // Pass the tokens to the parser
      RulesParser parser = new RulesParser(tokens);
      // Same for the parser: RulesParserErrorListener becomes its only error listener.
      parser.removeErrorListeners();
      parser.addErrorListener(new RulesParserErrorListener());

      // Specify our entry point
      RulesListenerImpl listener = new RulesListenerImpl(ctx);

      // Walk it and attach our listener
      ParseTreeWalker walker = new ParseTreeWalker();
      // Parsing happens here; the walk that follows lets the listener compute a value for each
      // node, and the value stored for the root is the Rule.
      RulesParser.Alaska_ruleContext ruleTree = parser.alaska_rule();
      walker.walk(listener, ruleTree);
      // The cast assumes the listener's value for the alaska_rule root is a Rule.
      Rule r = (Rule) listener.getValue(ruleTree);
      r.setRuleText(ruleText);
      return r;
    }
    catch (RuntimeException e) {
      // Keeps the original message and attaches the runtime exception as the cause.
      throw new RuleParserException(e.getMessage(), e);
    }
  }

  /**
   * Same pipeline as compile but starts at alaska_rule_group and does not attach the source text
   * to the result.
   */
  public RuleGroup compileGroup(String group) throws RuleParserException {
    try {
      ANTLRInputStream input = new ANTLRInputStream(group);
      RulesLexer lexer = new RulesBailLexer(input);
      lexer.removeErrorListeners();
      lexer.addErrorListener(new RulesLexerErrorListener());

      // Get a list of matched tokens
      CommonTokenStream tokens = new CommonTokenStream(lexer);

      // Pass the tokens to the parser
      RulesParser parser = new RulesParser(tokens);
      parser.removeErrorListeners();
      parser.addErrorListener(new RulesParserErrorListener());

      // Specify our entry point
      RulesListenerImpl listener = new RulesListenerImpl(ctx);

      // Walk it and attach our listener
      ParseTreeWalker walker = new ParseTreeWalker();
      RulesParser.Alaska_rule_groupContext groupTree = parser.alaska_rule_group();
      walker.walk(listener, groupTree);
      // The cast assumes the listener's value for the group root is a RuleGroup.
      return (RuleGroup) listener.getValue(groupTree);
    }
    catch (RuntimeException e) {
      throw new RuleParserException(e.getMessage(), e);
    }
  }


}
