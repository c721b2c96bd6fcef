/*
 * Builds evaluator objects from an ANTLR parse tree of rule text, bottom-up. Each callback reads
 * the values already stored for its child nodes in the values map and stores its own result for
 * its node. Leaves produce strings, numbers, booleans, field paths and option lists; exitPredicate
 * and exitExpr combine them into Predicate trees; exitAlaska_rule and exitAlaska_rule_group
 * assemble Rule and RuleGroup objects. Two fields carry state across nodes: currentMessageType,
 * for schema checks, and groupOptions, for the strict flag. Validation failures throw
 * RuntimeException and stop the walk.
 */
package com.mimenix.analytics.rules.parseutils;

import com.mimenix.analytics.rules.RuleCompilerContext;
import com.mimenix.analytics.rules.evaluator.FieldPath;
import com.mimenix.analytics.rules.evaluator.FieldPathSegment;
import com.mimenix.analytics.rules.evaluator.Option;
import com.mimenix.analytics.rules.evaluator.Predicate;
import com.mimenix.analytics.rules.evaluator.Rule;
import com.mimenix.analytics.rules.evaluator.RuleBranch;
import com.mimenix.analytics.rules.evaluator.RuleGroup;
import com.mimenix.analytics.rules.evaluator.UserDefinedFieldPath;
import com.mimenix.analytics.rules.evaluator.functions.FnCall;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamBoolean;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamDouble;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamFieldRef;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamFnCall;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamLong;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamString;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamUserDefinedFieldRef;
import com.mimenix.analytics.rules.evaluator.operators.AndEval;
import com.mimenix.analytics.rules.evaluator.operators.BooleanEval;
import com.mimenix.analytics.rules.evaluator.operators.EqEval;
import com.mimenix.analytics.rules.evaluator.operators.GTLTEq;
import com.mimenix.analytics.rules.evaluator.operators.NotEval;
import com.mimenix.analytics.rules.evaluator.operators.OrEval;
import com.mimenix.analytics.rules.evaluator.operators.RegexEval;
import com.mimenix.analytics.rules.evaluator.options.OptionParser;
import com.mimenix.analytics.rules.parser.RulesBaseListener;
import com.mimenix.analytics.rules.parser.RulesParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.misc.NotNull;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeProperty;

public class RulesListenerImpl extends RulesBaseListener {

  private RuleCompilerContext ruleCtx;
  /**
   * Set by exitMessage_type and read by later field references to pick a schema; it is never
   * cleared, so it holds the most recent message type seen.
   */
  private String currentMessageType;
  /**
   * Options of the enclosing rule group, recorded when its with_options node exits; null until
   * then, which isStrict treats as strict.
   */
  List<Option> groupOptions;

  public RulesListenerImpl(RuleCompilerContext ruleCtx)  {
    this.ruleCtx = ruleCtx;
  }

  /**
   * Maps each parse tree node to the object built for it; a tree walk exits children before their
   * parent, which is what lets a parent read its children's values here.
   */
  private ParseTreeProperty<Object> values = new ParseTreeProperty<Object>();

  public void setValue(ParseTree node, Object value) { values.put(node, value); }

  public Object getValue(ParseTree node) { return values.get(node); }

  /**
   * Cast helper for nodes whose stored value is a Predicate; a node that stored something else
   * raises ClassCastException.
   */
  public Predicate getPred(ParseTree node) {
    return (Predicate) getValue(node);
  }

  @Override
  public void exitAlaska_rule_group(@NotNull RulesParser.Alaska_rule_groupContext ctx) {
    // Rules are collected in source order from the allrules label.
    String ruleGroupName = (String) getValue(ctx.group_name);

    List<Rule> rules = new ArrayList<Rule>();

    for (RulesParser.Alaska_ruleContext rule : ctx.allrules) {
      Rule r = (Rule) getValue(rule);
      rules.add(r);
    }

    RuleGroup g;

    // Group options are checked against the group option parsers from the compiler context;
    // without options the group gets an empty list rather than null.
    if (ctx.with_options() != null) {
      List<Option> options = (List<Option>) getValue(ctx.with_options());
      checkOptions(ruleCtx.getRuleGroupOptions(), options, "rule group");
      g = new RuleGroup(ruleGroupName, rules, options);
    }
    else {
      g = new RuleGroup(ruleGroupName, rules, new ArrayList<Option>());
    }

    // Duplicate rule names within the group are rejected here, after all rules have been built.
    g.verifyUniqueRuleNames();

    setValue(ctx, g);
  }

  @Override
  public void exitAlaska_rule(@NotNull RulesParser.Alaska_ruleContext ctx) {
    // The message type and predicate were stored by exitMessage_type and exitExpr; the rule name
    // is optional.
    String msgType = (String) getValue(ctx.message_type());

    Rule rule = new Rule(msgType, getPred(ctx.expr()));

    if (ctx.rule_name != null) {
      rule.setName((String) getValue(ctx.rule_name));
    }

    // The then and otherwise branches are each optional; their stored values are the raw statement
    // contexts from exitStatements, which addStmts resolves to function calls.
    if (ctx.then_statements != null) {
      addStmts((List<RulesParser.StmtContext>) getValue(ctx.then_statements), rule.getPassRuleBranch());
    }

    if (ctx.otherwise_statements != null) {
      addStmts((List<RulesParser.StmtContext>) getValue(ctx.otherwise_statements), rule.getOtherwiseRuleBranch());
    }

    if (ctx.with_options() != null) {
      List<Option> options = (List<Option>) getValue(ctx.with_options());
      // Rule-level options are checked against the rule option parsers, a separate table from the
      // group's.
      checkOptions(ruleCtx.getRuleOptions(), options, "rule");
      rule.setRuleOptions(options);
    }

    setValue(ctx, rule);
  }

  @Override
  public void exitStatements(@NotNull RulesParser.StatementsContext ctx) {
    // Stores the list of statement contexts itself, not built objects; addStmts looks up each
    // statement's value later.
    setValue(ctx, ctx.allstmts);
  }

  @Override
  public void exitWith_options(@NotNull RulesParser.With_optionsContext ctx) {

    // Only options attached directly to a rule group are remembered for isStrict; rule-level
    // options are passed on but not recorded.
    if (ctx.parent instanceof RulesParser.Alaska_rule_groupContext) {
      groupOptions = (List<Option>) getValue(ctx.options());
    }

    setValue(ctx, getValue(ctx.options()));
  }

  /**
   * Accepts the list only if every key is known, every value passes that key's parser, and no key
   * appears twice; e.g. strict given twice fails on its second occurrence. The value test comes
   * before the duplicate test, so a repeated key with a bad value reports the invalid value.
   */
  private void checkOptions(Map<String, OptionParser> validOptions, List<Option> options, String ruleOptionType) {
    Set<String> allKeys = new HashSet<>();

    for (Option o : options) {
      if (validOptions.containsKey(o.getKey())) {
        OptionParser p = validOptions.get(o.getKey());

        if (!p.testValue(o.getValue())) {
          throw new RuntimeException("Invalid value for " + ruleOptionType + " option '" + o.getKey() + "'");
        }

        if (!allKeys.contains(o.getKey())) {
          allKeys.add(o.getKey());
        } else {
          throw new RuntimeException("Value already specified for " + ruleOptionType + " option '" + o.getKey() + "'");
        }
      } else {
        throw new RuntimeException("Unknown " + ruleOptionType + " option '" + o.getKey() + "'");
      }
    }
  }

  private void addStmts(List<RulesParser.StmtContext> stmts, RuleBranch ruleBranch) {

    // Build up the list of function calls to execute
    for (RulesParser.StmtContext sc : stmts) {
      Object o = getValue(sc);

      // Statements without a function call store no value, so they are skipped and add nothing to
      // the branch.
      if (o instanceof FnCall) {
        ruleBranch.addFnCall((FnCall) o);
      }

    }

  }

  @Override
  public void exitOption_value(@NotNull RulesParser.Option_valueContext ctx) {
    // Option values become plain String, Long, Double or Boolean objects, unlike function
    // parameters, which are wrapped in FnParam types.
    if (ctx.string_value() != null) {
      String v = (String) getValue(ctx.string_value());
      setValue(ctx, v);
    } else if (ctx.INT() != null) {
      Long l = ParseUtils.parseLong(ctx.INT().getText());
      setValue(ctx, l);
    } else if (ctx.FLOAT() != null) {
      Double v = ParseUtils.parseDouble(ctx.FLOAT().getText());
      setValue(ctx, v);
    } else if (ctx.bool_value() != null) {
      Boolean b = (Boolean) getValue(ctx.bool_value());
      setValue(ctx, b);
    }
  }

  @Override
  public void exitOptions(@NotNull RulesParser.OptionsContext ctx) {
    List<Option> options = new ArrayList<Option>();
    int counter = 0;

    // Names and values are paired by position, so the n-th name token gets the n-th option_value;
    // the two lists are expected to have the same length.
    for (Token nameToken : ctx.opt_names) {
      RulesParser.Option_valueContext v = ctx.opt_values.get(counter);
      Object o = getValue(v);
      options.add(new Option(nameToken.getText(), o));
      counter++;
    }

    setValue(ctx, options);
  }

  @Override
  public void exitExpr(@NotNull RulesParser.ExprContext ctx) {
    // A binary node has both a and b set and combines them according to the op text; the other
    // alternatives pass a single child through or wrap it.
    if (ctx.a != null && ctx.b != null) {
      if (ctx.op.getText().equals("and")) {
        setValue(ctx, new AndEval(getPred(ctx.a), getPred(ctx.b)));
      } else if (ctx.op.getText().equals("or")) {
        setValue(ctx, new OrEval(getPred(ctx.a), getPred(ctx.b)));
      }
    } else if (ctx.pred != null) {
      setValue(ctx, getPred(ctx.pred));
    } else if (ctx.subexpr != null) {
      setValue(ctx, getPred(ctx.subexpr));
    } else if (ctx.trueval != null) {
      setValue(ctx, new BooleanEval(true));
    } else if (ctx.falseval != null) {
      setValue(ctx, new BooleanEval(false));
    } else if (ctx.fn != null) {
      // A bare function call used as an expression is wrapped as a parameter object and stored as
      // this expression's value.
      FnCall fc = (FnCall) getValue(ctx.fn);
      setValue(ctx, new FnParamFnCall(fc));
    } else if (ctx.negated_expr != null) {
      setValue(ctx, new NotEval(getPred(ctx.negated_expr)));
    } else {
      throw new RuntimeException("Unknown expression alt");
    }
  }

  @Override
  public void exitPredicate(@NotNull RulesParser.PredicateContext ctx) {
    Constants.ExprOperator op = (Constants.ExprOperator) getValue(ctx.predicate_op());

    FnParam lvalue = (FnParam) getValue(ctx.lvalue);
    FnParam rvalue = (FnParam) getValue(ctx.rvalue);
    Predicate curr;

    switch(op) {
      case EQUAL:
        curr = new EqEval(lvalue, rvalue);
        break;

      case NOT_EQUAL:
        // Not-equal is expressed as the negation of an equality test rather than having its own
        // evaluator.
        curr = new NotEval(new EqEval(lvalue, rvalue));
        break;

      case REGEX_EQUAL:

        // A regex match needs a field reference on the left and a string literal on the right;
        // e.g. a number on the right throws here.
        if (!(lvalue instanceof FnParamFieldRef)) {
          throw new RuntimeException("regex lvalue is not a field reference");
        }

        if (!(rvalue instanceof FnParamString)) {
          throw new RuntimeException("regex rvalue is not a string");
        }


        // verifyRegex runs while the rule is being compiled, so a bad pattern is reported at
        // compile time rather than during evaluation.
        curr = new RegexEval((FnParamFieldRef) lvalue, (FnParamString) rvalue);
        ((RegexEval) curr).verifyRegex();

        break;

      case LESS_THAN:
        curr = new GTLTEq(GTLTEq.ComparisonType.LT, lvalue, rvalue);
        break;

      case LESS_THAN_EQUAL:
        curr = new GTLTEq(GTLTEq.ComparisonType.LTE, lvalue, rvalue);
        break;

      case GREATER_THAN:
        curr = new GTLTEq(GTLTEq.ComparisonType.GT, lvalue, rvalue);
        break;

      case GREATER_THAN_EQUAL:
        curr = new GTLTEq(GTLTEq.ComparisonType.GTE, lvalue, rvalue);
        break;

      default:
        throw new RuntimeException("Unknown operator " + ctx.predicate_op().getText() + " in predicate");
    }

    setValue(ctx, curr);
  }


  @Override
  public void exitPredicate_op(@NotNull RulesParser.Predicate_opContext ctx) {
    // Maps the lexer token type of the operator to the operator enum that exitPredicate switches
    // on.
    switch(ctx.op.getType()) {
      case RulesParser.REGEX_EQ:
            setValue(ctx, Constants.ExprOperator.REGEX_EQUAL);
            break;

      case RulesParser.EQ:
            setValue(ctx, Constants.ExprOperator.EQUAL);
            break;

      case RulesParser.NOT_EQ:
            setValue(ctx, Constants.ExprOperator.NOT_EQUAL);
            break;

      case RulesParser.LT:
            setValue(ctx, Constants.ExprOperator.LESS_THAN);
            break;

      case RulesParser.LTE:
            setValue(ctx, Constants.ExprOperator.LESS_THAN_EQUAL);
            break;

      case RulesParser.GT:
            setValue(ctx, Constants.ExprOperator.GREATER_THAN);
            break;

      case RulesParser.GTE:
            setValue(ctx, Constants.ExprOperator.GREATER_THAN_EQUAL);
            break;

      default:
            throw new RuntimeException("Unknown operator:"+ ctx.op.getText());
    }
  }


  @Override
  public void exitStmt(@NotNull RulesParser.StmtContext ctx) {
    // Only function-call statements get a value; any other statement kind leaves none.
    if (ctx.fncall() != null) {
      setValue(ctx, getValue(ctx.fncall()));
    }
  }

  @Override
  public void exitMessage_type(@NotNull RulesParser.Message_typeContext ctx) {
    List<String> segments = new ArrayList<String>();
    for (Token t : ctx.msg_type_segments) {
      segments.add(t.getText());
    }

    // The segments are joined into one canonical type string, which must be known to the compiler
    // context or the rule is rejected.
    String msgType = ParseUtils.canonicalizeMessageType(segments);

    if (!ruleCtx.isValidMessageType(msgType)) {
      throw new RuntimeException("Invalid message type");
    }

    currentMessageType = msgType;
    setValue(ctx, msgType);
  }

  @Override
  public void exitField_reference(@NotNull RulesParser.Field_referenceContext ctx) {
    // A VAR reference becomes a user-defined path with a single segment, while a sequence of
    // segments becomes a FieldPath built in order from the values stored by enterField_segment.
    if (ctx.VAR() != null) {
      String var = ctx.var.getText();
      UserDefinedFieldPath path = new UserDefinedFieldPath();
      path.addSegment(new FieldPathSegment(var));

      setValue(ctx, path);
    } else if (ctx.segs != null) {
      FieldPath fieldPath = new FieldPath();

      for (RulesParser.Field_segmentContext f : ctx.segs) {
        fieldPath.addSegment((FieldPathSegment) getValue(f));
      }

      // Use the schema, if available, to verify the field path
      if (currentMessageType != null && isStrict() && ruleCtx.getSchemas().containsKey(currentMessageType)) {
        // A schema check needs a message type already seen, strict mode and a schema for that
        // type; if any of these is missing, the path is accepted unchecked.
        fieldPath.verifyAgainstSchema(currentMessageType, ruleCtx.getSchemas().get(currentMessageType));
      }

      setValue(ctx, fieldPath);
    } else {
      throw new RuntimeException("Unknown reference type");
    }
  }

  /**
   * Defaults to true when no group options were recorded or none is named strict; if strict
   * appears more than once the last one wins, and its value is cast to Boolean.
   */
  private boolean isStrict() {
    if (groupOptions == null) {
      return true;
    }

    boolean strictValue = true;

    for (Option o : groupOptions) {
      if(o.getKey().equals("strict")) {
        strictValue = (Boolean) o.getValue();
      }
    }

    return strictValue;
  }

  /**
   * Built on enter rather than exit because it uses only its own tokens; each array index token is
   * parsed with Integer.parseInt and appended in order, so index tokens 2 and 0 give indices 2
   * then 0.
   */
  @Override
  public void enterField_segment(@NotNull RulesParser.Field_segmentContext ctx) {
    FieldPathSegment seg = new FieldPathSegment(ctx.ID().getText());

    for (Token t : ctx.arrayref) {
      seg.addArraySegment(Integer.parseInt(t.getText()));
    }

    setValue(ctx, seg);
  }

  @Override
  public void exitString_value(@NotNull RulesParser.String_valueContext ctx) {
    // Quotes are stripped according to which kind of quotes the literal used.
    if (ctx.DOUBLE_STRING() != null) {
      setValue(ctx, ParseUtils.stripDoubleQuotes(ctx.DOUBLE_STRING().getText()));
    } else if (ctx.SINGLE_STRING() != null) {
      setValue(ctx, ParseUtils.stripSingleQuotes(ctx.SINGLE_STRING().getText()));
    }

  }

  @Override
  public void exitBool_value(@NotNull RulesParser.Bool_valueContext ctx) {
    // Any bool_value without the yes label yields false.
    if (ctx.yes != null) {
      setValue(ctx, true);
    }
    else {
      setValue(ctx, false);
    }
  }

  @Override
  public void exitFncall(@NotNull RulesParser.FncallContext ctx) {
    String functionName = ctx.fnname.getText();
    List<FnParam> allParams;

    // A call without parameters gets an empty list, giving a zero-length parameter array.
    if (ctx.fnparams() != null) {
      allParams = (List<FnParam>) getValue(ctx.fnparams());
    } else {
      allParams = new ArrayList<FnParam>();
    }


    // The name must be registered in the compiler context, and verifyParams runs right away, so
    // parameter problems surface while the rule is compiled.
    if (!ruleCtx.isRegisteredFunction(functionName)) {
      throw new RuntimeException("Undefined function:" + functionName);
    }

    FnDef resultFnDef = ruleCtx.getRegisteredFunction(functionName);

    FnCall fc = new FnCall(resultFnDef, allParams.toArray(new FnParam[allParams.size()]));
    fc.verifyParams();

    setValue(ctx, fc);
  }

  @Override
  public void exitFnparams(@NotNull RulesParser.FnparamsContext ctx) {
    List<FnParam> allParams = new ArrayList<FnParam>();

    for (RulesParser.FnparamContext p : ctx.params) {
      FnParam o = (FnParam) getValue(p);
      allParams.add(o);
    }

    setValue(ctx, allParams);
  }

  @Override
  public void exitFnparam(@NotNull RulesParser.FnparamContext ctx) {
    if (ctx.string_value() != null) {
      String v = (String) getValue(ctx.string_value());
      setValue(ctx, new FnParamString(v));
    } else if (ctx.INT() != null) {
      Long l = ParseUtils.parseLong(ctx.INT().getText());
      setValue(ctx, new FnParamLong(l));
    } else if (ctx.FLOAT() != null) {
      Double v = ParseUtils.parseDouble(ctx.FLOAT().getText());
      setValue(ctx, new FnParamDouble(v));
    } else if (ctx.field_reference() != null) {
      FieldPath p = (FieldPath) getValue(ctx.field_reference());

      // SYSTEM paths become FnParamFieldRef; any other path type becomes a user-defined field
      // reference.
      if (p.getPathType() == FieldPath.PathType.SYSTEM) {
        setValue(ctx, new FnParamFieldRef(p));
      } else {
        setValue(ctx, new FnParamUserDefinedFieldRef(p));
      }
    } else if (ctx.bool_value() != null) {
      Boolean b = (Boolean) getValue(ctx.bool_value());
      setValue(ctx, new FnParamBoolean(b));
    } else if (ctx.fncall() != null) {
      // Nested calls are wrapped so that one function's result can serve as another function's
      // argument.
      setValue(ctx, new FnParamFnCall((FnCall) getValue(ctx.fncall())));
    }
  }
}
