// Generated from Rules.g4 by ANTLR 4.5.3

package com.mimenix.analytics.rules.parser;

import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.misc.*;

/**
 * Tokenizer for the rules language. nextToken, inherited from Lexer, runs the LexerATNSimulator
 * built in the constructor over the machine in _serializedATN. It returns tokens whose types are
 * the constants below. RulesParser declares the same numbers, and the two sets must stay in step.
 */
@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast"})
public class RulesLexer extends Lexer {
	static { RuntimeMetaData.checkVersion("4.5.3", RuntimeMetaData.VERSION); }

	// One DFA per prediction decision, filled in the static block at the end. It is shared by
	// every lexer instance, so states learned while tokenising one input are reused for the next.
	protected static final DFA[] _decisionToDFA;
	// Cache of prediction contexts, shared across instances in the same way as the DFA array.
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	// Token type numbers; they index _LITERAL_NAMES and _SYMBOLIC_NAMES. A change to any value
	// here also has to be made in the parser's copy and in the serialized machine.
	public static final int
		RULES=1, RULE=2, ON=3, WITH=4, WHEN=5, THEN=6, OTHERWISE=7, END=8, AND=9, 
		OR=10, NOT=11, TRUE=12, FALSE=13, LPAREN=14, RPAREN=15, COMMA=16, LBRACKET=17, 
		RBRACKET=18, DOT=19, FNNAME=20, REGEX_EQ=21, EQ=22, NOT_EQ=23, LT=24, 
		LTE=25, GT=26, GTE=27, VAR=28, ID=29, FLOAT=30, INT=31, DOUBLE_STRING=32, 
		SINGLE_STRING=33, WS=34;
	// The lexer has one mode only, so its token rules are never switched in or out.
	public static String[] modeNames = {
		"DEFAULT_MODE"
	};

	// Lexer rule names in rule order. There are two more entries than token types: NAME and DIGIT
	// have no token type in _SYMBOLIC_NAMES, so they serve only inside other rules.
	public static final String[] ruleNames = {
		"RULES", "RULE", "ON", "WITH", "WHEN", "THEN", "OTHERWISE", "END", "AND", 
		"OR", "NOT", "TRUE", "FALSE", "LPAREN", "RPAREN", "COMMA", "LBRACKET", 
		"RBRACKET", "DOT", "FNNAME", "REGEX_EQ", "EQ", "NOT_EQ", "LT", "LTE", 
		"GT", "GTE", "VAR", "ID", "FLOAT", "INT", "DOUBLE_STRING", "SINGLE_STRING", 
		"WS", "NAME", "DIGIT"
	};

	// Fixed spelling of each token, indexed by token type. Index 0 and FNNAME (20) are null, and
	// the array stops at GTE (27). VAR, ID, the number and string tokens, and WS therefore have no
	// fixed text and take their names from _SYMBOLIC_NAMES.
	private static final String[] _LITERAL_NAMES = {
		null, "'rules'", "'rule'", "'on'", "'with'", "'when'", "'then'", "'otherwise'", 
		"'end'", "'and'", "'or'", "'not'", "'true'", "'false'", "'('", "')'", 
		"','", "'['", "']'", "'.'", null, "'=~'", "'='", "'!='", "'<'", "'<='", 
		"'>'", "'>='"
	};
	// Symbolic name for each token type: 35 entries covering types 0 to 34, with index 0 null.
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
		// Builds the legacy name table from the vocabulary: the quoted literal when there is one,
		// else the symbolic name, else <INVALID>. Traced: type 1 gives 'rules', type 20 gives
		// FNNAME, and type 0, null in both arrays, gives <INVALID>.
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


	// Each instance gets its own simulator, but all instances share the static ATN, the DFA array
	// and the context cache.
	public RulesLexer(CharStream input) {
		super(input);
		_interp = new LexerATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}

	@Override
	public String getGrammarFileName() { return "Rules.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public String[] getModeNames() { return modeNames; }

	@Override
	public ATN getATN() { return _ATN; }

	// The token rules in ANTLR's serialized ATN form, read once when the class loads. Its rule and
	// token numbering must agree with ruleNames and the constants above, so it changes together
	// with Rules.g4 and never on its own.
	public static final String _serializedATN =
		"\3\u0430\ud6d1\u8206\uad2d\u4417\uaef1\u8d80\uaadd\2$\u00ef\b\1\4\2\t"+
		"\2\4\3\t\3\4\4\t\4\4\5\t\5\4\6\t\6\4\7\t\7\4\b\t\b\4\t\t\t\4\n\t\n\4\13"+
		"\t\13\4\f\t\f\4\r\t\r\4\16\t\16\4\17\t\17\4\20\t\20\4\21\t\21\4\22\t\22"+
		"\4\23\t\23\4\24\t\24\4\25\t\25\4\26\t\26\4\27\t\27\4\30\t\30\4\31\t\31"+
		"\4\32\t\32\4\33\t\33\4\34\t\34\4\35\t\35\4\36\t\36\4\37\t\37\4 \t \4!"+
		"\t!\4\"\t\"\4#\t#\4$\t$\4%\t%\3\2\3\2\3\2\3\2\3\2\3\2\3\3\3\3\3\3\3\3"+
		"\3\3\3\4\3\4\3\4\3\5\3\5\3\5\3\5\3\5\3\6\3\6\3\6\3\6\3\6\3\7\3\7\3\7\3"+
		"\7\3\7\3\b\3\b\3\b\3\b\3\b\3\b\3\b\3\b\3\b\3\b\3\t\3\t\3\t\3\t\3\n\3\n"+
		"\3\n\3\n\3\13\3\13\3\13\3\f\3\f\3\f\3\f\3\r\3\r\3\r\3\r\3\r\3\16\3\16"+
		"\3\16\3\16\3\16\3\16\3\17\3\17\3\20\3\20\3\21\3\21\3\22\3\22\3\23\3\23"+
		"\3\24\3\24\3\25\3\25\3\25\3\25\3\26\3\26\3\26\3\27\3\27\3\30\3\30\3\30"+
		"\3\31\3\31\3\32\3\32\3\32\3\33\3\33\3\34\3\34\3\34\3\35\3\35\3\35\3\36"+
		"\3\36\3\37\5\37\u00b5\n\37\3\37\6\37\u00b8\n\37\r\37\16\37\u00b9\3\37"+
		"\3\37\6\37\u00be\n\37\r\37\16\37\u00bf\3 \5 \u00c3\n \3 \6 \u00c6\n \r"+
		" \16 \u00c7\3!\3!\3!\3!\7!\u00ce\n!\f!\16!\u00d1\13!\3!\3!\3\"\3\"\3\""+
		"\3\"\7\"\u00d9\n\"\f\"\16\"\u00dc\13\"\3\"\3\"\3#\6#\u00e1\n#\r#\16#\u00e2"+
		"\3#\3#\3$\3$\7$\u00e9\n$\f$\16$\u00ec\13$\3%\3%\2\2&\3\3\5\4\7\5\t\6\13"+
		"\7\r\b\17\t\21\n\23\13\25\f\27\r\31\16\33\17\35\20\37\21!\22#\23%\24\'"+
		"\25)\26+\27-\30/\31\61\32\63\33\65\34\67\359\36;\37= ?!A\"C#E$G\2I\2\3"+
		"\2\b\4\2$$^^\4\2))^^\5\2\13\f\17\17\"\"\5\2C\\aac|\6\2\62;C\\aac|\3\2"+
		"\62;\u00f7\2\3\3\2\2\2\2\5\3\2\2\2\2\7\3\2\2\2\2\t\3\2\2\2\2\13\3\2\2"+
		"\2\2\r\3\2\2\2\2\17\3\2\2\2\2\21\3\2\2\2\2\23\3\2\2\2\2\25\3\2\2\2\2\27"+
		"\3\2\2\2\2\31\3\2\2\2\2\33\3\2\2\2\2\35\3\2\2\2\2\37\3\2\2\2\2!\3\2\2"+
		"\2\2#\3\2\2\2\2%\3\2\2\2\2\'\3\2\2\2\2)\3\2\2\2\2+\3\2\2\2\2-\3\2\2\2"+
		"\2/\3\2\2\2\2\61\3\2\2\2\2\63\3\2\2\2\2\65\3\2\2\2\2\67\3\2\2\2\29\3\2"+
		"\2\2\2;\3\2\2\2\2=\3\2\2\2\2?\3\2\2\2\2A\3\2\2\2\2C\3\2\2\2\2E\3\2\2\2"+
		"\3K\3\2\2\2\5Q\3\2\2\2\7V\3\2\2\2\tY\3\2\2\2\13^\3\2\2\2\rc\3\2\2\2\17"+
		"h\3\2\2\2\21r\3\2\2\2\23v\3\2\2\2\25z\3\2\2\2\27}\3\2\2\2\31\u0081\3\2"+
		"\2\2\33\u0086\3\2\2\2\35\u008c\3\2\2\2\37\u008e\3\2\2\2!\u0090\3\2\2\2"+
		"#\u0092\3\2\2\2%\u0094\3\2\2\2\'\u0096\3\2\2\2)\u0098\3\2\2\2+\u009c\3"+
		"\2\2\2-\u009f\3\2\2\2/\u00a1\3\2\2\2\61\u00a4\3\2\2\2\63\u00a6\3\2\2\2"+
		"\65\u00a9\3\2\2\2\67\u00ab\3\2\2\29\u00ae\3\2\2\2;\u00b1\3\2\2\2=\u00b4"+
		"\3\2\2\2?\u00c2\3\2\2\2A\u00c9\3\2\2\2C\u00d4\3\2\2\2E\u00e0\3\2\2\2G"+
		"\u00e6\3\2\2\2I\u00ed\3\2\2\2KL\7t\2\2LM\7w\2\2MN\7n\2\2NO\7g\2\2OP\7"+
		"u\2\2P\4\3\2\2\2QR\7t\2\2RS\7w\2\2ST\7n\2\2TU\7g\2\2U\6\3\2\2\2VW\7q\2"+
		"\2WX\7p\2\2X\b\3\2\2\2YZ\7y\2\2Z[\7k\2\2[\\\7v\2\2\\]\7j\2\2]\n\3\2\2"+
		"\2^_\7y\2\2_`\7j\2\2`a\7g\2\2ab\7p\2\2b\f\3\2\2\2cd\7v\2\2de\7j\2\2ef"+
		"\7g\2\2fg\7p\2\2g\16\3\2\2\2hi\7q\2\2ij\7v\2\2jk\7j\2\2kl\7g\2\2lm\7t"+
		"\2\2mn\7y\2\2no\7k\2\2op\7u\2\2pq\7g\2\2q\20\3\2\2\2rs\7g\2\2st\7p\2\2"+
		"tu\7f\2\2u\22\3\2\2\2vw\7c\2\2wx\7p\2\2xy\7f\2\2y\24\3\2\2\2z{\7q\2\2"+
		"{|\7t\2\2|\26\3\2\2\2}~\7p\2\2~\177\7q\2\2\177\u0080\7v\2\2\u0080\30\3"+
		"\2\2\2\u0081\u0082\7v\2\2\u0082\u0083\7t\2\2\u0083\u0084\7w\2\2\u0084"+
		"\u0085\7g\2\2\u0085\32\3\2\2\2\u0086\u0087\7h\2\2\u0087\u0088\7c\2\2\u0088"+
		"\u0089\7n\2\2\u0089\u008a\7u\2\2\u008a\u008b\7g\2\2\u008b\34\3\2\2\2\u008c"+
		"\u008d\7*\2\2\u008d\36\3\2\2\2\u008e\u008f\7+\2\2\u008f \3\2\2\2\u0090"+
		"\u0091\7.\2\2\u0091\"\3\2\2\2\u0092\u0093\7]\2\2\u0093$\3\2\2\2\u0094"+
		"\u0095\7_\2\2\u0095&\3\2\2\2\u0096\u0097\7\60\2\2\u0097(\3\2\2\2\u0098"+
		"\u0099\5G$\2\u0099\u009a\7<\2\2\u009a\u009b\5G$\2\u009b*\3\2\2\2\u009c"+
		"\u009d\7?\2\2\u009d\u009e\7\u0080\2\2\u009e,\3\2\2\2\u009f\u00a0\7?\2"+
		"\2\u00a0.\3\2\2\2\u00a1\u00a2\7#\2\2\u00a2\u00a3\7?\2\2\u00a3\60\3\2\2"+
		"\2\u00a4\u00a5\7>\2\2\u00a5\62\3\2\2\2\u00a6\u00a7\7>\2\2\u00a7\u00a8"+
		"\7?\2\2\u00a8\64\3\2\2\2\u00a9\u00aa\7@\2\2\u00aa\66\3\2\2\2\u00ab\u00ac"+
		"\7@\2\2\u00ac\u00ad\7?\2\2\u00ad8\3\2\2\2\u00ae\u00af\7%\2\2\u00af\u00b0"+
		"\5G$\2\u00b0:\3\2\2\2\u00b1\u00b2\5G$\2\u00b2<\3\2\2\2\u00b3\u00b5\7/"+
		"\2\2\u00b4\u00b3\3\2\2\2\u00b4\u00b5\3\2\2\2\u00b5\u00b7\3\2\2\2\u00b6"+
		"\u00b8\5I%\2\u00b7\u00b6\3\2\2\2\u00b8\u00b9\3\2\2\2\u00b9\u00b7\3\2\2"+
		"\2\u00b9\u00ba\3\2\2\2\u00ba\u00bb\3\2\2\2\u00bb\u00bd\7\60\2\2\u00bc"+
		"\u00be\5I%\2\u00bd\u00bc\3\2\2\2\u00be\u00bf\3\2\2\2\u00bf\u00bd\3\2\2"+
		"\2\u00bf\u00c0\3\2\2\2\u00c0>\3\2\2\2\u00c1\u00c3\7/\2\2\u00c2\u00c1\3"+
		"\2\2\2\u00c2\u00c3\3\2\2\2\u00c3\u00c5\3\2\2\2\u00c4\u00c6\5I%\2\u00c5"+
		"\u00c4\3\2\2\2\u00c6\u00c7\3\2\2\2\u00c7\u00c5\3\2\2\2\u00c7\u00c8\3\2"+
		"\2\2\u00c8@\3\2\2\2\u00c9\u00cf\7$\2\2\u00ca\u00cb\7^\2\2\u00cb\u00ce"+
		"\13\2\2\2\u00cc\u00ce\n\2\2\2\u00cd\u00ca\3\2\2\2\u00cd\u00cc\3\2\2\2"+
		"\u00ce\u00d1\3\2\2\2\u00cf\u00cd\3\2\2\2\u00cf\u00d0\3\2\2\2\u00d0\u00d2"+
		"\3\2\2\2\u00d1\u00cf\3\2\2\2\u00d2\u00d3\7$\2\2\u00d3B\3\2\2\2\u00d4\u00da"+
		"\7)\2\2\u00d5\u00d6\7^\2\2\u00d6\u00d9\13\2\2\2\u00d7\u00d9\n\3\2\2\u00d8"+
		"\u00d5\3\2\2\2\u00d8\u00d7\3\2\2\2\u00d9\u00dc\3\2\2\2\u00da\u00d8\3\2"+
		"\2\2\u00da\u00db\3\2\2\2\u00db\u00dd\3\2\2\2\u00dc\u00da\3\2\2\2\u00dd"+
		"\u00de\7)\2\2\u00deD\3\2\2\2\u00df\u00e1\t\4\2\2\u00e0\u00df\3\2\2\2\u00e1"+
		"\u00e2\3\2\2\2\u00e2\u00e0\3\2\2\2\u00e2\u00e3\3\2\2\2\u00e3\u00e4\3\2"+
		"\2\2\u00e4\u00e5\b#\2\2\u00e5F\3\2\2\2\u00e6\u00ea\t\5\2\2\u00e7\u00e9"+
		"\t\6\2\2\u00e8\u00e7\3\2\2\2\u00e9\u00ec\3\2\2\2\u00ea\u00e8\3\2\2\2\u00ea"+
		"\u00eb\3\2\2\2\u00ebH\3\2\2\2\u00ec\u00ea\3\2\2\2\u00ed\u00ee\t\7\2\2"+
		"\u00eeJ\3\2\2\2\16\2\u00b4\u00b9\u00bf\u00c2\u00c7\u00cd\u00cf\u00d8\u00da"+
		"\u00e2\u00ea\3\b\2\2";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		// Runs after _ATN is assigned, which textual order guarantees. It sizes the DFA array to
		// the machine's decision count, with one empty DFA per decision state.
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}
