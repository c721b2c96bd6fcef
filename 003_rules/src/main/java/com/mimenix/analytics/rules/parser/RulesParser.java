// Generated from Rules.g4 by ANTLR 4.5.3

package com.mimenix.analytics.rules.parser;

import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.misc.*;
import org.antlr.v4.runtime.tree.*;
import java.util.List;
import java.util.Iterator;
import java.util.ArrayList;

/**
 * Recursive-descent parser for the rules language: one method per grammar rule, each building a
 * Context node of the parse tree. alaska_rule_group is the entry point that reads a whole group
 * through EOF. Each method records its ATN state with setState before matching, so error reporting
 * and prediction know the current position. Choices that one token cannot settle go to
 * adaptivePredict. A syntax error inside a rule is caught there, stored on the context's exception
 * field and handed to the error strategy, so a tree comes back even for bad input.
 */
@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast"})
public class RulesParser extends Parser {
	static { RuntimeMetaData.checkVersion("4.5.3", RuntimeMetaData.VERSION); }

	// DFA per decision, shared across parser instances as in the lexer, so prediction work done on
	// one rule text carries over to the next.
	protected static final DFA[] _decisionToDFA;
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	// Same token numbers as RulesLexer. The bit-set tests in fncall and predicate_op shift 1L by
	// these values, which works because every value is below 64.
	public static final int
		RULES=1, RULE=2, ON=3, WITH=4, WHEN=5, THEN=6, OTHERWISE=7, END=8, AND=9, 
		OR=10, NOT=11, TRUE=12, FALSE=13, LPAREN=14, RPAREN=15, COMMA=16, LBRACKET=17, 
		RBRACKET=18, DOT=19, FNNAME=20, REGEX_EQ=21, EQ=22, NOT_EQ=23, LT=24, 
		LTE=25, GT=26, GTE=27, VAR=28, ID=29, FLOAT=30, INT=31, DOUBLE_STRING=32, 
		SINGLE_STRING=33, WS=34;
	// Rule indices: each method passes its index to enterRule, and getRuleIndex returns it. expr
	// is 11, the value sempred switches on.
	public static final int
		RULE_alaska_rule_group = 0, RULE_alaska_rule = 1, RULE_with_options = 2, 
		RULE_statements = 3, RULE_options = 4, RULE_option_value = 5, RULE_stmt = 6, 
		RULE_fncall = 7, RULE_fnparams = 8, RULE_fnparam = 9, RULE_message_type = 10, 
		RULE_expr = 11, RULE_predicate = 12, RULE_predicate_op = 13, RULE_field_reference = 14, 
		RULE_field_segment = 15, RULE_bool_value = 16, RULE_string_value = 17;
	public static final String[] ruleNames = {
		"alaska_rule_group", "alaska_rule", "with_options", "statements", "options", 
		"option_value", "stmt", "fncall", "fnparams", "fnparam", "message_type", 
		"expr", "predicate", "predicate_op", "field_reference", "field_segment", 
		"bool_value", "string_value"
	};

	private static final String[] _LITERAL_NAMES = {
		null, "'rules'", "'rule'", "'on'", "'with'", "'when'", "'then'", "'otherwise'", 
		"'end'", "'and'", "'or'", "'not'", "'true'", "'false'", "'('", "')'", 
		"','", "'['", "']'", "'.'", null, "'=~'", "'='", "'!='", "'<'", "'<='", 
		"'>'", "'>='"
	};
	private static final String[] _SYMBOLIC_NAMES = {
		null, "RULES", "RULE", "ON", "WITH", "WHEN", "THEN", "OTHERWISE", "END", 
		"AND", "OR", "NOT", "TRUE", "FALSE", "LPAREN", "RPAREN", "COMMA", "LBRACKET", 
		"RBRACKET", "DOT", "FNNAME", "REGEX_EQ", "EQ", "NOT_EQ", "LT", "LTE", 
		"GT", "GTE", "VAR", "ID", "FLOAT", "INT", "DOUBLE_STRING", "SINGLE_STRING", 
		"WS"
	};
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES);

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	static {
		// Same legacy table as in RulesLexer: the literal, else the symbolic name, else <INVALID>
		// for type 0.
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override

	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}

	@Override
	public String getGrammarFileName() { return "Rules.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public ATN getATN() { return _ATN; }

	// Each parser instance gets its own simulator over the shared static ATN, DFA array and cache.
	public RulesParser(TokenStream input) {
		super(input);
		_interp = new ParserATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}
	// Tree node for a whole group. group_name is the string after 'rules'. allrules collects every
	// rule in source order, while alaska_rule holds only the last one parsed. Token accessors such
	// as END() return null when that token is not a child, for example after error recovery.
	public static class Alaska_rule_groupContext extends ParserRuleContext {
		public String_valueContext group_name;
		public Alaska_ruleContext alaska_rule;
		public List<Alaska_ruleContext> allrules = new ArrayList<Alaska_ruleContext>();
		public TerminalNode RULES() { return getToken(RulesParser.RULES, 0); }
		public TerminalNode END() { return getToken(RulesParser.END, 0); }
		public TerminalNode EOF() { return getToken(RulesParser.EOF, 0); }
		public String_valueContext string_value() {
			return getRuleContext(String_valueContext.class,0);
		}
		public With_optionsContext with_options() {
			return getRuleContext(With_optionsContext.class,0);
		}
		public List<Alaska_ruleContext> alaska_rule() {
			return getRuleContexts(Alaska_ruleContext.class);
		}
		public Alaska_ruleContext alaska_rule(int i) {
			return getRuleContext(Alaska_ruleContext.class,i);
		}
		public Alaska_rule_groupContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_alaska_rule_group; }
		/**
		 * Only a RulesListener receives enter and exit callbacks; any other listener type is
		 * passed over.
		 */
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterAlaska_rule_group(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitAlaska_rule_group(this);
		}
	}

	// Parses 'rules' name [with options] rule* 'end' EOF. Traced on rules 'g' rule on a when true
	// then end end, where a is an ID token: RULES and the string match, and WITH is absent. LA(1)
	// is RULE, so one rule is parsed. Then LA(1) is END, the loop exits, and END and EOF match.
	// Requiring EOF makes any text after the final end an error.
	public final Alaska_rule_groupContext alaska_rule_group() throws RecognitionException {
		Alaska_rule_groupContext _localctx = new Alaska_rule_groupContext(_ctx, getState());
		enterRule(_localctx, 0, RULE_alaska_rule_group);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(36);
			match(RULES);
			setState(37);
			((Alaska_rule_groupContext)_localctx).group_name = string_value();
			setState(39);
			_la = _input.LA(1);
			if (_la==WITH) {
				{
				setState(38);
				with_options();
				}
			}

			setState(44);
			// sync lets the error strategy resynchronise on an unexpected token before the loop
			// test reads LA(1).
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==RULE) {
				{
				{
				setState(41);
				((Alaska_rule_groupContext)_localctx).alaska_rule = alaska_rule();
				((Alaska_rule_groupContext)_localctx).allrules.add(((Alaska_rule_groupContext)_localctx).alaska_rule);
				}
				}
				setState(46);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(47);
			match(END);
			setState(48);
			match(EOF);
			}
		}
		catch (RecognitionException re) {
			// The partial context keeps the exception, and the error handler reports it and
			// recovers. With the default strategy, parsing continues and no exception reaches the
			// caller, so callers must check for errors themselves.
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			// exitRule sits in finally so the context stack is popped even when an error was
			// caught.
			exitRule();
		}
		return _localctx;
	}

	// Tree node for one rule. rule_name is null when the rule has no name. then_statements and
	// otherwise_statements tell the two blocks apart, since statements(i) only gives them by
	// position. otherwise_statements stays null when there is no otherwise clause.
	public static class Alaska_ruleContext extends ParserRuleContext {
		public String_valueContext rule_name;
		public StatementsContext then_statements;
		public StatementsContext otherwise_statements;
		public TerminalNode RULE() { return getToken(RulesParser.RULE, 0); }
		public TerminalNode ON() { return getToken(RulesParser.ON, 0); }
		public Message_typeContext message_type() {
			return getRuleContext(Message_typeContext.class,0);
		}
		public TerminalNode WHEN() { return getToken(RulesParser.WHEN, 0); }
		public ExprContext expr() {
			return getRuleContext(ExprContext.class,0);
		}
		public TerminalNode THEN() { return getToken(RulesParser.THEN, 0); }
		public TerminalNode END() { return getToken(RulesParser.END, 0); }
		public List<StatementsContext> statements() {
			return getRuleContexts(StatementsContext.class);
		}
		public StatementsContext statements(int i) {
			return getRuleContext(StatementsContext.class,i);
		}
		public With_optionsContext with_options() {
			return getRuleContext(With_optionsContext.class,0);
		}
		public TerminalNode OTHERWISE() { return getToken(RulesParser.OTHERWISE, 0); }
		public String_valueContext string_value() {
			return getRuleContext(String_valueContext.class,0);
		}
		public Alaska_ruleContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_alaska_rule; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterAlaska_rule(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitAlaska_rule(this);
		}
	}

	// Parses 'rule' [name] 'on' message_type [with options] 'when' expr 'then' statements
	// ['otherwise' statements] 'end'. The name is tried only when the next token is DOUBLE_STRING
	// or SINGLE_STRING, so rule on x ... parses with no name.
	public final Alaska_ruleContext alaska_rule() throws RecognitionException {
		Alaska_ruleContext _localctx = new Alaska_ruleContext(_ctx, getState());
		enterRule(_localctx, 2, RULE_alaska_rule);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(50);
			match(RULE);
			setState(52);
			_la = _input.LA(1);
			if (_la==DOUBLE_STRING || _la==SINGLE_STRING) {
				{
				setState(51);
				((Alaska_ruleContext)_localctx).rule_name = string_value();
				}
			}

			setState(54);
			match(ON);
			setState(55);
			message_type();
			setState(57);
			_la = _input.LA(1);
			if (_la==WITH) {
				{
				setState(56);
				with_options();
				}
			}

			setState(59);
			match(WHEN);
			setState(60);
			// expr(0) admits both and and or at the top level of the condition.
			expr(0);
			setState(61);
			match(THEN);
			setState(62);
			((Alaska_ruleContext)_localctx).then_statements = statements();
			// statements may match nothing, so then end is a valid body. OTHERWISE is looked for
			// only after the then block stops at a token that cannot start a statement.
			setState(65);
			_la = _input.LA(1);
			if (_la==OTHERWISE) {
				{
				setState(63);
				match(OTHERWISE);
				setState(64);
				((Alaska_ruleContext)_localctx).otherwise_statements = statements();
				}
			}

			setState(67);
			match(END);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class With_optionsContext extends ParserRuleContext {
		public TerminalNode WITH() { return getToken(RulesParser.WITH, 0); }
		public OptionsContext options() {
			return getRuleContext(OptionsContext.class,0);
		}
		public With_optionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_with_options; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterWith_options(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitWith_options(this);
		}
	}

	public final With_optionsContext with_options() throws RecognitionException {
		With_optionsContext _localctx = new With_optionsContext(_ctx, getState());
		enterRule(_localctx, 4, RULE_with_options);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(69);
			match(WITH);
			setState(70);
			options();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// allstmts holds every statement in order; stmt holds the last one and stays null when the
	// block is empty.
	public static class StatementsContext extends ParserRuleContext {
		public StmtContext stmt;
		public List<StmtContext> allstmts = new ArrayList<StmtContext>();
		public List<StmtContext> stmt() {
			return getRuleContexts(StmtContext.class);
		}
		public StmtContext stmt(int i) {
			return getRuleContext(StmtContext.class,i);
		}
		public StatementsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_statements; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterStatements(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitStatements(this);
		}
	}

	// Zero or more statements. The loop runs while the next token is FNNAME or ID, the two tokens
	// that can start a call, and it stops at any other token without raising an error.
	public final StatementsContext statements() throws RecognitionException {
		StatementsContext _localctx = new StatementsContext(_ctx, getState());
		enterRule(_localctx, 6, RULE_statements);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(75);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==FNNAME || _la==ID) {
				{
				{
				setState(72);
				((StatementsContext)_localctx).stmt = stmt();
				((StatementsContext)_localctx).allstmts.add(((StatementsContext)_localctx).stmt);
				}
				}
				setState(77);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// opt_names and opt_values are filled in step, so opt_names.get(i) is the ID token for
	// opt_values.get(i). ID and option_value hold only the last pair.
	public static class OptionsContext extends ParserRuleContext {
		public Token ID;
		public List<Token> opt_names = new ArrayList<Token>();
		public Option_valueContext option_value;
		public List<Option_valueContext> opt_values = new ArrayList<Option_valueContext>();
		public List<TerminalNode> EQ() { return getTokens(RulesParser.EQ); }
		public TerminalNode EQ(int i) {
			return getToken(RulesParser.EQ, i);
		}
		public List<TerminalNode> ID() { return getTokens(RulesParser.ID); }
		public TerminalNode ID(int i) {
			return getToken(RulesParser.ID, i);
		}
		public List<Option_valueContext> option_value() {
			return getRuleContexts(Option_valueContext.class);
		}
		public Option_valueContext option_value(int i) {
			return getRuleContext(Option_valueContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(RulesParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(RulesParser.COMMA, i);
		}
		public OptionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_options; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterOptions(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitOptions(this);
		}
	}

	// Parses one or more name = value pairs separated by commas. For example, with a = 1, b = 'x'
	// leaves opt_names as [a, b] and opt_values as [1, 'x']. A repeated name is not rejected here,
	// and both pairs are kept.
	public final OptionsContext options() throws RecognitionException {
		OptionsContext _localctx = new OptionsContext(_ctx, getState());
		enterRule(_localctx, 8, RULE_options);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(78);
			((OptionsContext)_localctx).ID = match(ID);
			((OptionsContext)_localctx).opt_names.add(((OptionsContext)_localctx).ID);
			setState(79);
			match(EQ);
			setState(80);
			((OptionsContext)_localctx).option_value = option_value();
			((OptionsContext)_localctx).opt_values.add(((OptionsContext)_localctx).option_value);
			setState(87);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(81);
				match(COMMA);
				setState(82);
				((OptionsContext)_localctx).ID = match(ID);
				((OptionsContext)_localctx).opt_names.add(((OptionsContext)_localctx).ID);
				setState(83);
				match(EQ);
				setState(84);
				((OptionsContext)_localctx).option_value = option_value();
				((OptionsContext)_localctx).opt_values.add(((OptionsContext)_localctx).option_value);
				}
				}
				setState(89);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class Option_valueContext extends ParserRuleContext {
		public String_valueContext string_value() {
			return getRuleContext(String_valueContext.class,0);
		}
		public TerminalNode INT() { return getToken(RulesParser.INT, 0); }
		public TerminalNode FLOAT() { return getToken(RulesParser.FLOAT, 0); }
		public Bool_valueContext bool_value() {
			return getRuleContext(Bool_valueContext.class,0);
		}
		public Option_valueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_option_value; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterOption_value(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitOption_value(this);
		}
	}

	// Picks the alternative from one token of lookahead: a string token, INT, FLOAT, or
	// true/false. Any other token throws NoViableAltException, which the catch below records on
	// the context.
	public final Option_valueContext option_value() throws RecognitionException {
		Option_valueContext _localctx = new Option_valueContext(_ctx, getState());
		enterRule(_localctx, 10, RULE_option_value);
		try {
			setState(94);
			switch (_input.LA(1)) {
			case DOUBLE_STRING:
			case SINGLE_STRING:
				enterOuterAlt(_localctx, 1);
				{
				setState(90);
				string_value();
				}
				break;
			case INT:
				enterOuterAlt(_localctx, 2);
				{
				setState(91);
				match(INT);
				}
				break;
			case FLOAT:
				enterOuterAlt(_localctx, 3);
				{
				setState(92);
				match(FLOAT);
				}
				break;
			case TRUE:
			case FALSE:
				enterOuterAlt(_localctx, 4);
				{
				setState(93);
				bool_value();
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class StmtContext extends ParserRuleContext {
		public FncallContext fncall() {
			return getRuleContext(FncallContext.class,0);
		}
		public StmtContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_stmt; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterStmt(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitStmt(this);
		}
	}

	// A statement is exactly one function call; this node only wraps it.
	public final StmtContext stmt() throws RecognitionException {
		StmtContext _localctx = new StmtContext(_ctx, getState());
		enterRule(_localctx, 12, RULE_stmt);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(96);
			fncall();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// fnname holds the name token, FNNAME or ID. fnparams() returns null for an empty argument
	// list.
	public static class FncallContext extends ParserRuleContext {
		public Token fnname;
		public TerminalNode LPAREN() { return getToken(RulesParser.LPAREN, 0); }
		public TerminalNode RPAREN() { return getToken(RulesParser.RPAREN, 0); }
		public TerminalNode ID() { return getToken(RulesParser.ID, 0); }
		public TerminalNode FNNAME() { return getToken(RulesParser.FNNAME, 0); }
		public FnparamsContext fnparams() {
			return getRuleContext(FnparamsContext.class,0);
		}
		public FncallContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fncall; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterFncall(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitFncall(this);
		}
	}

	// Parses name ( [params] ). The name token is read before it is checked. If it is neither
	// FNNAME nor ID, recoverInline either supplies the token stored in fnname or throws, so fnname
	// may not be a token from the input.
	public final FncallContext fncall() throws RecognitionException {
		FncallContext _localctx = new FncallContext(_ctx, getState());
		enterRule(_localctx, 14, RULE_fncall);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(98);
			((FncallContext)_localctx).fnname = _input.LT(1);
			_la = _input.LA(1);
			if ( !(_la==FNNAME || _la==ID) ) {
				((FncallContext)_localctx).fnname = (Token)_errHandler.recoverInline(this);
			} else {
				consume();
			}
			setState(99);
			match(LPAREN);
			setState(101);
			_la = _input.LA(1);
			// Bit-set test for the tokens that can begin a parameter: TRUE, FALSE, FNNAME, VAR,
			// ID, FLOAT, INT and both string types. (_la & ~0x3f) == 0 keeps the shift inside 64
			// bits; for example, INT is 31, so bit 1L << 31 is tested. If the next token is ),
			// nothing matches and f() parses with no parameters.
			if ((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << TRUE) | (1L << FALSE) | (1L << FNNAME) | (1L << VAR) | (1L << ID) | (1L << FLOAT) | (1L << INT) | (1L << DOUBLE_STRING) | (1L << SINGLE_STRING))) != 0)) {
				{
				setState(100);
				fnparams();
				}
			}

			setState(103);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// params keeps every argument in order; fnparam holds only the last one.
	public static class FnparamsContext extends ParserRuleContext {
		public FnparamContext fnparam;
		public List<FnparamContext> params = new ArrayList<FnparamContext>();
		public List<FnparamContext> fnparam() {
			return getRuleContexts(FnparamContext.class);
		}
		public FnparamContext fnparam(int i) {
			return getRuleContext(FnparamContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(RulesParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(RulesParser.COMMA, i);
		}
		public FnparamsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fnparams; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterFnparams(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitFnparams(this);
		}
	}

	// One or more parameters separated by commas. A trailing comma, as in f(a,), makes the loop
	// ask for another parameter at ), which is reported as an error.
	public final FnparamsContext fnparams() throws RecognitionException {
		FnparamsContext _localctx = new FnparamsContext(_ctx, getState());
		enterRule(_localctx, 16, RULE_fnparams);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(105);
			((FnparamsContext)_localctx).fnparam = fnparam();
			((FnparamsContext)_localctx).params.add(((FnparamsContext)_localctx).fnparam);
			setState(110);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==COMMA) {
				{
				{
				setState(106);
				match(COMMA);
				setState(107);
				((FnparamsContext)_localctx).fnparam = fnparam();
				((FnparamsContext)_localctx).params.add(((FnparamsContext)_localctx).fnparam);
				}
				}
				setState(112);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// For a well-formed parameter, exactly one accessor returns non-null: the one matching the
	// alternative taken.
	public static class FnparamContext extends ParserRuleContext {
		public String_valueContext string_value() {
			return getRuleContext(String_valueContext.class,0);
		}
		public TerminalNode INT() { return getToken(RulesParser.INT, 0); }
		public TerminalNode FLOAT() { return getToken(RulesParser.FLOAT, 0); }
		public FncallContext fncall() {
			return getRuleContext(FncallContext.class,0);
		}
		public Field_referenceContext field_reference() {
			return getRuleContext(Field_referenceContext.class,0);
		}
		public Bool_valueContext bool_value() {
			return getRuleContext(Bool_valueContext.class,0);
		}
		public FnparamContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_fnparam; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterFnparam(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitFnparam(this);
		}
	}

	// Uses adaptivePredict (decision 10) because one token is not enough: an ID can start either a
	// call, f(x), or a field reference, f.x. Prediction looks ahead far enough to tell them apart.
	// The case numbers follow the alternative order: string, INT, FLOAT, call, field reference,
	// boolean.
	public final FnparamContext fnparam() throws RecognitionException {
		FnparamContext _localctx = new FnparamContext(_ctx, getState());
		enterRule(_localctx, 18, RULE_fnparam);
		try {
			setState(119);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,10,_ctx) ) {
			case 1:
				enterOuterAlt(_localctx, 1);
				{
				setState(113);
				string_value();
				}
				break;
			case 2:
				enterOuterAlt(_localctx, 2);
				{
				setState(114);
				match(INT);
				}
				break;
			case 3:
				enterOuterAlt(_localctx, 3);
				{
				setState(115);
				match(FLOAT);
				}
				break;
			case 4:
				enterOuterAlt(_localctx, 4);
				{
				setState(116);
				fncall();
				}
				break;
			case 5:
				enterOuterAlt(_localctx, 5);
				{
				setState(117);
				field_reference();
				}
				break;
			case 6:
				enterOuterAlt(_localctx, 6);
				{
				setState(118);
				bool_value();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// msg_type_segments holds every ID of the message type, in order.
	public static class Message_typeContext extends ParserRuleContext {
		public Token ID;
		public List<Token> msg_type_segments = new ArrayList<Token>();
		public List<TerminalNode> ID() { return getTokens(RulesParser.ID); }
		public TerminalNode ID(int i) {
			return getToken(RulesParser.ID, i);
		}
		public Message_typeContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_message_type; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterMessage_type(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitMessage_type(this);
		}
	}

	// One or more ID tokens with no separator. The do-while matches at least one and stops at the
	// first non-ID token, such as with or when, so on a b when gives the segments a and b.
	public final Message_typeContext message_type() throws RecognitionException {
		Message_typeContext _localctx = new Message_typeContext(_ctx, getState());
		enterRule(_localctx, 20, RULE_message_type);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(122); 
			_errHandler.sync(this);
			_la = _input.LA(1);
			do {
				{
				{
				setState(121);
				((Message_typeContext)_localctx).ID = match(ID);
				((Message_typeContext)_localctx).msg_type_segments.add(((Message_typeContext)_localctx).ID);
				}
				}
				setState(124); 
				_errHandler.sync(this);
				_la = _input.LA(1);
			} while ( _la==ID );
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Labels tell the alternatives apart. For a primary, exactly one of negated_expr, pred,
	// subexpr, trueval, falseval and fn is set. A binary node instead sets a, op and b, where op
	// is the AND or OR token.
	public static class ExprContext extends ParserRuleContext {
		public ExprContext a;
		public ExprContext negated_expr;
		public PredicateContext pred;
		public ExprContext subexpr;
		public Token trueval;
		public Token falseval;
		public FncallContext fn;
		public Token op;
		public ExprContext b;
		public TerminalNode NOT() { return getToken(RulesParser.NOT, 0); }
		public List<ExprContext> expr() {
			return getRuleContexts(ExprContext.class);
		}
		public ExprContext expr(int i) {
			return getRuleContext(ExprContext.class,i);
		}
		public PredicateContext predicate() {
			return getRuleContext(PredicateContext.class,0);
		}
		public TerminalNode LPAREN() { return getToken(RulesParser.LPAREN, 0); }
		public TerminalNode RPAREN() { return getToken(RulesParser.RPAREN, 0); }
		public TerminalNode TRUE() { return getToken(RulesParser.TRUE, 0); }
		public TerminalNode FALSE() { return getToken(RulesParser.FALSE, 0); }
		public FncallContext fncall() {
			return getRuleContext(FncallContext.class,0);
		}
		public TerminalNode AND() { return getToken(RulesParser.AND, 0); }
		public TerminalNode OR() { return getToken(RulesParser.OR, 0); }
		public ExprContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expr; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterExpr(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitExpr(this);
		}
	}

	// Public entry point; precedence 0 lets every operator through.
	public final ExprContext expr() throws RecognitionException {
		return expr(0);
	}

	// Left-recursive expression parsing by precedence climbing. _p is the lowest precedence this
	// call accepts. A primary is parsed first; then the loop keeps folding and (7) or or (6) into
	// a new node whose left child a is the tree built so far. NOT parses its operand at 8, above
	// both, so not a and b groups as (not a) and b.
	private ExprContext expr(int _p) throws RecognitionException {
		ParserRuleContext _parentctx = _ctx;
		int _parentState = getState();
		ExprContext _localctx = new ExprContext(_ctx, _parentState);
		ExprContext _prevctx = _localctx;
		int _startState = 22;
		enterRecursionRule(_localctx, 22, RULE_expr, _p);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(137);
			_errHandler.sync(this);
			// Decision 12 chooses the primary. It needs more than one token: an ID may start a
			// call used as a value, or a predicate such as f(x) = 1 or a.b = 1. Likewise true may
			// be the boolean primary or the left side of true = x.
			switch ( getInterpreter().adaptivePredict(_input,12,_ctx) ) {
			case 1:
				{
				setState(127);
				match(NOT);
				setState(128);
				((ExprContext)_localctx).negated_expr = expr(8);
				}
				break;
			case 2:
				{
				setState(129);
				((ExprContext)_localctx).pred = predicate();
				}
				break;
			case 3:
				{
				setState(130);
				match(LPAREN);
				setState(131);
				((ExprContext)_localctx).subexpr = expr(0);
				setState(132);
				match(RPAREN);
				}
				break;
			case 4:
				{
				setState(134);
				((ExprContext)_localctx).trueval = match(TRUE);
				}
				break;
			case 5:
				{
				setState(135);
				((ExprContext)_localctx).falseval = match(FALSE);
				}
				break;
			case 6:
				{
				setState(136);
				((ExprContext)_localctx).fn = fncall();
				}
				break;
			}
			// Marks where the primary ended, before the loop may wrap it in a larger node.
			_ctx.stop = _input.LT(-1);
			setState(147);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,14,_ctx);
			// Prediction returns 2 when no further operator belongs to this call, which ends the
			// loop; INVALID_ALT_NUMBER ends it too.
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					// Parse listeners see the exit of the left operand before it is re-parented
					// under the new binary node.
					if ( _parseListeners!=null ) triggerExitRuleEvent();
					_prevctx = _localctx;
					{
					setState(145);
					_errHandler.sync(this);
					switch ( getInterpreter().adaptivePredict(_input,13,_ctx) ) {
					case 1:
						{
						_localctx = new ExprContext(_parentctx, _parentState);
						_localctx.a = _prevctx;
						_localctx.a = _prevctx;
						// pushNewRecursionContext makes the previous tree a child of the new node
						// and makes the new node current.
						pushNewRecursionContext(_localctx, _startState, RULE_expr);
						setState(139);
						// Precedence gate: it holds only while 7 >= _p. Traced on x or y and z:
						// the outer call (_p 0) takes or and parses its right side with expr(7).
						// There the and gate passes because 7 >= 7, so y and z group first, giving
						// x or (y and z).
						if (!(precpred(_ctx, 7))) throw new FailedPredicateException(this, "precpred(_ctx, 7)");
						setState(140);
						((ExprContext)_localctx).op = match(AND);
						setState(141);
						((ExprContext)_localctx).b = expr(8);
						}
						break;
					case 2:
						{
						_localctx = new ExprContext(_parentctx, _parentState);
						_localctx.a = _prevctx;
						_localctx.a = _prevctx;
						pushNewRecursionContext(_localctx, _startState, RULE_expr);
						setState(142);
						// The same gate for or, at 6. In x and y or z, the right side of and is
						// parsed by expr(8), which refuses or, so the result is (x and y) or z.
						if (!(precpred(_ctx, 6))) throw new FailedPredicateException(this, "precpred(_ctx, 6)");
						setState(143);
						((ExprContext)_localctx).op = match(OR);
						setState(144);
						((ExprContext)_localctx).b = expr(7);
						}
						break;
					}
					} 
				}
				setState(149);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,14,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			// Restores _ctx to the caller's context, undoing the pushes made while folding
			// operators, whether or not an error occurred.
			unrollRecursionContexts(_parentctx);
		}
		return _localctx;
	}

	// lvalue and rvalue are the parameters on either side of the operator; fnparam(0) and
	// fnparam(1) give the same two by position.
	public static class PredicateContext extends ParserRuleContext {
		public FnparamContext lvalue;
		public FnparamContext rvalue;
		public Predicate_opContext predicate_op() {
			return getRuleContext(Predicate_opContext.class,0);
		}
		public List<FnparamContext> fnparam() {
			return getRuleContexts(FnparamContext.class);
		}
		public FnparamContext fnparam(int i) {
			return getRuleContext(FnparamContext.class,i);
		}
		public PredicateContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_predicate; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterPredicate(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitPredicate(this);
		}
	}

	// A comparison with any parameter form on each side, so literals, calls, field references and
	// booleans can all be compared, for example a.b[0] =~ 'x'.
	public final PredicateContext predicate() throws RecognitionException {
		PredicateContext _localctx = new PredicateContext(_ctx, getState());
		enterRule(_localctx, 24, RULE_predicate);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(150);
			((PredicateContext)_localctx).lvalue = fnparam();
			setState(151);
			predicate_op();
			setState(152);
			((PredicateContext)_localctx).rvalue = fnparam();
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// op is the operator token; its type tells which of the seven comparisons was written.
	public static class Predicate_opContext extends ParserRuleContext {
		public Token op;
		public TerminalNode REGEX_EQ() { return getToken(RulesParser.REGEX_EQ, 0); }
		public TerminalNode EQ() { return getToken(RulesParser.EQ, 0); }
		public TerminalNode NOT_EQ() { return getToken(RulesParser.NOT_EQ, 0); }
		public TerminalNode LT() { return getToken(RulesParser.LT, 0); }
		public TerminalNode LTE() { return getToken(RulesParser.LTE, 0); }
		public TerminalNode GT() { return getToken(RulesParser.GT, 0); }
		public TerminalNode GTE() { return getToken(RulesParser.GTE, 0); }
		public Predicate_opContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_predicate_op; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterPredicate_op(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitPredicate_op(this);
		}
	}

	// Same bit-set test as in fncall, over REGEX_EQ through GTE (types 21 to 27). A missing
	// operator goes to recoverInline, which either supplies the token stored in op or throws.
	public final Predicate_opContext predicate_op() throws RecognitionException {
		Predicate_opContext _localctx = new Predicate_opContext(_ctx, getState());
		enterRule(_localctx, 26, RULE_predicate_op);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(154);
			((Predicate_opContext)_localctx).op = _input.LT(1);
			_la = _input.LA(1);
			if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & ((1L << REGEX_EQ) | (1L << EQ) | (1L << NOT_EQ) | (1L << LT) | (1L << LTE) | (1L << GT) | (1L << GTE))) != 0)) ) {
				((Predicate_opContext)_localctx).op = (Token)_errHandler.recoverInline(this);
			} else {
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// var is set for the VAR form. Otherwise segs lists the dotted segments in order, and var
	// stays null.
	public static class Field_referenceContext extends ParserRuleContext {
		public Token var;
		public Field_segmentContext field_segment;
		public List<Field_segmentContext> segs = new ArrayList<Field_segmentContext>();
		public TerminalNode VAR() { return getToken(RulesParser.VAR, 0); }
		public List<Field_segmentContext> field_segment() {
			return getRuleContexts(Field_segmentContext.class);
		}
		public Field_segmentContext field_segment(int i) {
			return getRuleContext(Field_segmentContext.class,i);
		}
		public List<TerminalNode> DOT() { return getTokens(RulesParser.DOT); }
		public TerminalNode DOT(int i) {
			return getToken(RulesParser.DOT, i);
		}
		public Field_referenceContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_field_reference; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterField_reference(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitField_reference(this);
		}
	}

	// One token of lookahead picks the form: VAR gives a single-token reference, and ID starts a
	// dotted path. The path loop relies on prediction (decision 15) rather than LA(1) alone,
	// continuing only when a '.' begins another segment.
	public final Field_referenceContext field_reference() throws RecognitionException {
		Field_referenceContext _localctx = new Field_referenceContext(_ctx, getState());
		enterRule(_localctx, 28, RULE_field_reference);
		try {
			int _alt;
			setState(165);
			switch (_input.LA(1)) {
			case VAR:
				enterOuterAlt(_localctx, 1);
				{
				setState(156);
				((Field_referenceContext)_localctx).var = match(VAR);
				}
				break;
			case ID:
				enterOuterAlt(_localctx, 2);
				{
				setState(157);
				((Field_referenceContext)_localctx).field_segment = field_segment();
				((Field_referenceContext)_localctx).segs.add(((Field_referenceContext)_localctx).field_segment);
				setState(162);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,15,_ctx);
				while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
					if ( _alt==1 ) {
						{
						{
						setState(158);
						match(DOT);
						setState(159);
						((Field_referenceContext)_localctx).field_segment = field_segment();
						((Field_referenceContext)_localctx).segs.add(((Field_referenceContext)_localctx).field_segment);
						}
						} 
					}
					setState(164);
					_errHandler.sync(this);
					_alt = getInterpreter().adaptivePredict(_input,15,_ctx);
				}
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// arrayref lists the INT tokens of the bracketed indexes in order, so a[1][2] gives [1, 2];
	// INT holds only the last one.
	public static class Field_segmentContext extends ParserRuleContext {
		public Token INT;
		public List<Token> arrayref = new ArrayList<Token>();
		public TerminalNode ID() { return getToken(RulesParser.ID, 0); }
		public List<TerminalNode> LBRACKET() { return getTokens(RulesParser.LBRACKET); }
		public TerminalNode LBRACKET(int i) {
			return getToken(RulesParser.LBRACKET, i);
		}
		public List<TerminalNode> RBRACKET() { return getTokens(RulesParser.RBRACKET); }
		public TerminalNode RBRACKET(int i) {
			return getToken(RulesParser.RBRACKET, i);
		}
		public List<TerminalNode> INT() { return getTokens(RulesParser.INT); }
		public TerminalNode INT(int i) {
			return getToken(RulesParser.INT, i);
		}
		public Field_segmentContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_field_segment; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterField_segment(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitField_segment(this);
		}
	}

	// An ID followed by any number of [INT] indexes. Only an integer literal is matched inside the
	// brackets, so a[i] is a syntax error.
	public final Field_segmentContext field_segment() throws RecognitionException {
		Field_segmentContext _localctx = new Field_segmentContext(_ctx, getState());
		enterRule(_localctx, 30, RULE_field_segment);
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(167);
			match(ID);
			setState(173);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,17,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(168);
					match(LBRACKET);
					setState(169);
					((Field_segmentContext)_localctx).INT = match(INT);
					((Field_segmentContext)_localctx).arrayref.add(((Field_segmentContext)_localctx).INT);
					setState(170);
					match(RBRACKET);
					}
					} 
				}
				setState(175);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,17,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// yes is set only for TRUE and stays null for FALSE, so yes != null gives the boolean value.
	public static class Bool_valueContext extends ParserRuleContext {
		public Token yes;
		public TerminalNode TRUE() { return getToken(RulesParser.TRUE, 0); }
		public TerminalNode FALSE() { return getToken(RulesParser.FALSE, 0); }
		public Bool_valueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_bool_value; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterBool_value(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitBool_value(this);
		}
	}

	public final Bool_valueContext bool_value() throws RecognitionException {
		Bool_valueContext _localctx = new Bool_valueContext(_ctx, getState());
		enterRule(_localctx, 32, RULE_bool_value);
		try {
			setState(178);
			switch (_input.LA(1)) {
			case TRUE:
				enterOuterAlt(_localctx, 1);
				{
				setState(176);
				((Bool_valueContext)_localctx).yes = match(TRUE);
				}
				break;
			case FALSE:
				enterOuterAlt(_localctx, 2);
				{
				setState(177);
				match(FALSE);
				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static class String_valueContext extends ParserRuleContext {
		public TerminalNode DOUBLE_STRING() { return getToken(RulesParser.DOUBLE_STRING, 0); }
		public TerminalNode SINGLE_STRING() { return getToken(RulesParser.SINGLE_STRING, 0); }
		public String_valueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_string_value; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).enterString_value(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof RulesListener ) ((RulesListener)listener).exitString_value(this);
		}
	}

	// Accepts DOUBLE_STRING or SINGLE_STRING, and anything else goes to recoverInline. The token
	// is consumed but stored in no label, so read it through the node's accessors.
	public final String_valueContext string_value() throws RecognitionException {
		String_valueContext _localctx = new String_valueContext(_ctx, getState());
		enterRule(_localctx, 34, RULE_string_value);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(180);
			_la = _input.LA(1);
			if ( !(_la==DOUBLE_STRING || _la==SINGLE_STRING) ) {
			_errHandler.recoverInline(this);
			} else {
				consume();
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	// Called by the prediction machinery to evaluate semantic predicates. Only rule 11, expr, has
	// any; every other rule answers true.
	public boolean sempred(RuleContext _localctx, int ruleIndex, int predIndex) {
		switch (ruleIndex) {
		case 11:
			return expr_sempred((ExprContext)_localctx, predIndex);
		}
		return true;
	}
	// Predicate 0 is the and gate (7) and predicate 1 is the or gate (6). They match the inline
	// checks in expr, so prediction and parsing agree.
	private boolean expr_sempred(ExprContext _localctx, int predIndex) {
		switch (predIndex) {
		case 0:
			return precpred(_ctx, 7);
		case 1:
			return precpred(_ctx, 6);
		}
		return true;
	}

	// The grammar as a serialized ATN, deserialized once at class load into _ATN. Its state
	// numbers are the ones passed to setState, and its decision numbers are the ones passed to
	// adaptivePredict. It must therefore change together with the methods above and with Rules.g4.
	public static final String _serializedATN =
		"\3\u0430\ud6d1\u8206\uad2d\u4417\uaef1\u8d80\uaadd\3$\u00b9\4\2\t\2\4"+
		"\3\t\3\4\4\t\4\4\5\t\5\4\6\t\6\4\7\t\7\4\b\t\b\4\t\t\t\4\n\t\n\4\13\t"+
		"\13\4\f\t\f\4\r\t\r\4\16\t\16\4\17\t\17\4\20\t\20\4\21\t\21\4\22\t\22"+
		"\4\23\t\23\3\2\3\2\3\2\5\2*\n\2\3\2\7\2-\n\2\f\2\16\2\60\13\2\3\2\3\2"+
		"\3\2\3\3\3\3\5\3\67\n\3\3\3\3\3\3\3\5\3<\n\3\3\3\3\3\3\3\3\3\3\3\3\3\5"+
		"\3D\n\3\3\3\3\3\3\4\3\4\3\4\3\5\7\5L\n\5\f\5\16\5O\13\5\3\6\3\6\3\6\3"+
		"\6\3\6\3\6\3\6\7\6X\n\6\f\6\16\6[\13\6\3\7\3\7\3\7\3\7\5\7a\n\7\3\b\3"+
		"\b\3\t\3\t\3\t\5\th\n\t\3\t\3\t\3\n\3\n\3\n\7\no\n\n\f\n\16\nr\13\n\3"+
		"\13\3\13\3\13\3\13\3\13\3\13\5\13z\n\13\3\f\6\f}\n\f\r\f\16\f~\3\r\3\r"+
		"\3\r\3\r\3\r\3\r\3\r\3\r\3\r\3\r\3\r\5\r\u008c\n\r\3\r\3\r\3\r\3\r\3\r"+
		"\3\r\7\r\u0094\n\r\f\r\16\r\u0097\13\r\3\16\3\16\3\16\3\16\3\17\3\17\3"+
		"\20\3\20\3\20\3\20\7\20\u00a3\n\20\f\20\16\20\u00a6\13\20\5\20\u00a8\n"+
		"\20\3\21\3\21\3\21\3\21\7\21\u00ae\n\21\f\21\16\21\u00b1\13\21\3\22\3"+
		"\22\5\22\u00b5\n\22\3\23\3\23\3\23\2\3\30\24\2\4\6\b\n\f\16\20\22\24\26"+
		"\30\32\34\36 \"$\2\5\4\2\26\26\37\37\3\2\27\35\3\2\"#\u00c3\2&\3\2\2\2"+
		"\4\64\3\2\2\2\6G\3\2\2\2\bM\3\2\2\2\nP\3\2\2\2\f`\3\2\2\2\16b\3\2\2\2"+
		"\20d\3\2\2\2\22k\3\2\2\2\24y\3\2\2\2\26|\3\2\2\2\30\u008b\3\2\2\2\32\u0098"+
		"\3\2\2\2\34\u009c\3\2\2\2\36\u00a7\3\2\2\2 \u00a9\3\2\2\2\"\u00b4\3\2"+
		"\2\2$\u00b6\3\2\2\2&\'\7\3\2\2\')\5$\23\2(*\5\6\4\2)(\3\2\2\2)*\3\2\2"+
		"\2*.\3\2\2\2+-\5\4\3\2,+\3\2\2\2-\60\3\2\2\2.,\3\2\2\2./\3\2\2\2/\61\3"+
		"\2\2\2\60.\3\2\2\2\61\62\7\n\2\2\62\63\7\2\2\3\63\3\3\2\2\2\64\66\7\4"+
		"\2\2\65\67\5$\23\2\66\65\3\2\2\2\66\67\3\2\2\2\678\3\2\2\289\7\5\2\29"+
		";\5\26\f\2:<\5\6\4\2;:\3\2\2\2;<\3\2\2\2<=\3\2\2\2=>\7\7\2\2>?\5\30\r"+
		"\2?@\7\b\2\2@C\5\b\5\2AB\7\t\2\2BD\5\b\5\2CA\3\2\2\2CD\3\2\2\2DE\3\2\2"+
		"\2EF\7\n\2\2F\5\3\2\2\2GH\7\6\2\2HI\5\n\6\2I\7\3\2\2\2JL\5\16\b\2KJ\3"+
		"\2\2\2LO\3\2\2\2MK\3\2\2\2MN\3\2\2\2N\t\3\2\2\2OM\3\2\2\2PQ\7\37\2\2Q"+
		"R\7\30\2\2RY\5\f\7\2ST\7\22\2\2TU\7\37\2\2UV\7\30\2\2VX\5\f\7\2WS\3\2"+
		"\2\2X[\3\2\2\2YW\3\2\2\2YZ\3\2\2\2Z\13\3\2\2\2[Y\3\2\2\2\\a\5$\23\2]a"+
		"\7!\2\2^a\7 \2\2_a\5\"\22\2`\\\3\2\2\2`]\3\2\2\2`^\3\2\2\2`_\3\2\2\2a"+
		"\r\3\2\2\2bc\5\20\t\2c\17\3\2\2\2de\t\2\2\2eg\7\20\2\2fh\5\22\n\2gf\3"+
		"\2\2\2gh\3\2\2\2hi\3\2\2\2ij\7\21\2\2j\21\3\2\2\2kp\5\24\13\2lm\7\22\2"+
		"\2mo\5\24\13\2nl\3\2\2\2or\3\2\2\2pn\3\2\2\2pq\3\2\2\2q\23\3\2\2\2rp\3"+
		"\2\2\2sz\5$\23\2tz\7!\2\2uz\7 \2\2vz\5\20\t\2wz\5\36\20\2xz\5\"\22\2y"+
		"s\3\2\2\2yt\3\2\2\2yu\3\2\2\2yv\3\2\2\2yw\3\2\2\2yx\3\2\2\2z\25\3\2\2"+
		"\2{}\7\37\2\2|{\3\2\2\2}~\3\2\2\2~|\3\2\2\2~\177\3\2\2\2\177\27\3\2\2"+
		"\2\u0080\u0081\b\r\1\2\u0081\u0082\7\r\2\2\u0082\u008c\5\30\r\n\u0083"+
		"\u008c\5\32\16\2\u0084\u0085\7\20\2\2\u0085\u0086\5\30\r\2\u0086\u0087"+
		"\7\21\2\2\u0087\u008c\3\2\2\2\u0088\u008c\7\16\2\2\u0089\u008c\7\17\2"+
		"\2\u008a\u008c\5\20\t\2\u008b\u0080\3\2\2\2\u008b\u0083\3\2\2\2\u008b"+
		"\u0084\3\2\2\2\u008b\u0088\3\2\2\2\u008b\u0089\3\2\2\2\u008b\u008a\3\2"+
		"\2\2\u008c\u0095\3\2\2\2\u008d\u008e\f\t\2\2\u008e\u008f\7\13\2\2\u008f"+
		"\u0094\5\30\r\n\u0090\u0091\f\b\2\2\u0091\u0092\7\f\2\2\u0092\u0094\5"+
		"\30\r\t\u0093\u008d\3\2\2\2\u0093\u0090\3\2\2\2\u0094\u0097\3\2\2\2\u0095"+
		"\u0093\3\2\2\2\u0095\u0096\3\2\2\2\u0096\31\3\2\2\2\u0097\u0095\3\2\2"+
		"\2\u0098\u0099\5\24\13\2\u0099\u009a\5\34\17\2\u009a\u009b\5\24\13\2\u009b"+
		"\33\3\2\2\2\u009c\u009d\t\3\2\2\u009d\35\3\2\2\2\u009e\u00a8\7\36\2\2"+
		"\u009f\u00a4\5 \21\2\u00a0\u00a1\7\25\2\2\u00a1\u00a3\5 \21\2\u00a2\u00a0"+
		"\3\2\2\2\u00a3\u00a6\3\2\2\2\u00a4\u00a2\3\2\2\2\u00a4\u00a5\3\2\2\2\u00a5"+
		"\u00a8\3\2\2\2\u00a6\u00a4\3\2\2\2\u00a7\u009e\3\2\2\2\u00a7\u009f\3\2"+
		"\2\2\u00a8\37\3\2\2\2\u00a9\u00af\7\37\2\2\u00aa\u00ab\7\23\2\2\u00ab"+
		"\u00ac\7!\2\2\u00ac\u00ae\7\24\2\2\u00ad\u00aa\3\2\2\2\u00ae\u00b1\3\2"+
		"\2\2\u00af\u00ad\3\2\2\2\u00af\u00b0\3\2\2\2\u00b0!\3\2\2\2\u00b1\u00af"+
		"\3\2\2\2\u00b2\u00b5\7\16\2\2\u00b3\u00b5\7\17\2\2\u00b4\u00b2\3\2\2\2"+
		"\u00b4\u00b3\3\2\2\2\u00b5#\3\2\2\2\u00b6\u00b7\t\4\2\2\u00b7%\3\2\2\2"+
		"\25).\66;CMY`gpy~\u008b\u0093\u0095\u00a4\u00a7\u00af\u00b4";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		// Runs after _ATN is assigned and creates one empty DFA per decision state, filled in
		// lazily as prediction runs.
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}
