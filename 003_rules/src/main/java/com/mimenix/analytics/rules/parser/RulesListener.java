/*
 * Callback contract for walking a parse tree of this rule grammar. Each grammar rule has an enter
 * and an exit method taking that rule's context type, which exposes the node's children and
 * tokens. A walker calls enter before visiting a node's children and the matching exit after them,
 * so the calls nest like the tree. RulesBaseListener supplies empty versions of all of them.
 */
package com.mimenix.analytics.rules.parser;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Extends ParseTreeListener, so implementers also need enterEveryRule, exitEveryRule,
 * visitTerminal and visitErrorNode.
 */
public interface RulesListener extends ParseTreeListener {
    /**
     * Any method added here must also be added to RulesBaseListener, which implements this
     * interface without being abstract, or that class stops compiling.
     */
    void enterAlaska_rule_group(RulesParser.Alaska_rule_groupContext ctx);
    void exitAlaska_rule_group(RulesParser.Alaska_rule_groupContext ctx);

    void enterAlaska_rule(RulesParser.Alaska_ruleContext ctx);
    void exitAlaska_rule(RulesParser.Alaska_ruleContext ctx);

    void enterWith_options(RulesParser.With_optionsContext ctx);
    void exitWith_options(RulesParser.With_optionsContext ctx);

    void enterStatements(RulesParser.StatementsContext ctx);
    void exitStatements(RulesParser.StatementsContext ctx);

    void enterOptions(RulesParser.OptionsContext ctx);
    void exitOptions(RulesParser.OptionsContext ctx);

    void enterOption_value(RulesParser.Option_valueContext ctx);
    void exitOption_value(RulesParser.Option_valueContext ctx);

    void enterStmt(RulesParser.StmtContext ctx);
    void exitStmt(RulesParser.StmtContext ctx);

    void enterFncall(RulesParser.FncallContext ctx);
    void exitFncall(RulesParser.FncallContext ctx);

    void enterFnparams(RulesParser.FnparamsContext ctx);
    void exitFnparams(RulesParser.FnparamsContext ctx);

    void enterFnparam(RulesParser.FnparamContext ctx);
    void exitFnparam(RulesParser.FnparamContext ctx);

    void enterMessage_type(RulesParser.Message_typeContext ctx);
    void exitMessage_type(RulesParser.Message_typeContext ctx);

    void enterExpr(RulesParser.ExprContext ctx);
    void exitExpr(RulesParser.ExprContext ctx);

    void enterPredicate(RulesParser.PredicateContext ctx);
    void exitPredicate(RulesParser.PredicateContext ctx);

    void enterPredicate_op(RulesParser.Predicate_opContext ctx);
    void exitPredicate_op(RulesParser.Predicate_opContext ctx);

    void enterField_reference(RulesParser.Field_referenceContext ctx);
    void exitField_reference(RulesParser.Field_referenceContext ctx);

    void enterField_segment(RulesParser.Field_segmentContext ctx);
    void exitField_segment(RulesParser.Field_segmentContext ctx);

    void enterBool_value(RulesParser.Bool_valueContext ctx);
    void exitBool_value(RulesParser.Bool_valueContext ctx);

    void enterString_value(RulesParser.String_valueContext ctx);
    void exitString_value(RulesParser.String_valueContext ctx);
}
