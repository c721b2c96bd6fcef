/*
 * Empty implementation of every RulesListener callback, so a subclass overrides only the
 * parse-tree nodes it handles. Before walking a node's children, a ParseTreeWalker calls
 * enterEveryRule and then the node's own enter method. After the children, it calls the node's own
 * exit method and then exitEveryRule. Tokens go to visitTerminal, and nodes built during parser
 * recovery go to visitErrorNode.
 */
package com.mimenix.analytics.rules.parser;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

public class RulesBaseListener implements RulesListener {
    public void enterAlaska_rule_group(RulesParser.Alaska_rule_groupContext ctx) {

    }

    /**
     * Runs after all children of the rule group have been walked, so state collected by nested
     * callbacks is complete here.
     */
    public void exitAlaska_rule_group(RulesParser.Alaska_rule_groupContext ctx) {

    }

    public void enterAlaska_rule(RulesParser.Alaska_ruleContext ctx) {

    }

    /**
     * Likewise, each rule's exit follows every callback of the nodes nested inside it.
     */
    public void exitAlaska_rule(RulesParser.Alaska_ruleContext ctx) {

    }

    public void enterWith_options(RulesParser.With_optionsContext ctx) {

    }

    public void exitWith_options(RulesParser.With_optionsContext ctx) {

    }

    public void enterStatements(RulesParser.StatementsContext ctx) {

    }

    public void exitStatements(RulesParser.StatementsContext ctx) {

    }

    public void enterOptions(RulesParser.OptionsContext ctx) {

    }

    public void exitOptions(RulesParser.OptionsContext ctx) {

    }

    public void enterOption_value(RulesParser.Option_valueContext ctx) {

    }

    public void exitOption_value(RulesParser.Option_valueContext ctx) {

    }

    public void enterStmt(RulesParser.StmtContext ctx) {

    }

    public void exitStmt(RulesParser.StmtContext ctx) {

    }

    public void enterFncall(RulesParser.FncallContext ctx) {

    }

    public void exitFncall(RulesParser.FncallContext ctx) {

    }

    public void enterFnparams(RulesParser.FnparamsContext ctx) {

    }

    public void exitFnparams(RulesParser.FnparamsContext ctx) {

    }

    public void enterFnparam(RulesParser.FnparamContext ctx) {

    }

    public void exitFnparam(RulesParser.FnparamContext ctx) {

    }

    public void enterMessage_type(RulesParser.Message_typeContext ctx) {

    }

    public void exitMessage_type(RulesParser.Message_typeContext ctx) {

    }

    public void enterExpr(RulesParser.ExprContext ctx) {

    }

    public void exitExpr(RulesParser.ExprContext ctx) {

    }

    public void enterPredicate(RulesParser.PredicateContext ctx) {

    }

    public void exitPredicate(RulesParser.PredicateContext ctx) {

    }

    public void enterPredicate_op(RulesParser.Predicate_opContext ctx) {

    }

    public void exitPredicate_op(RulesParser.Predicate_opContext ctx) {

    }

    public void enterField_reference(RulesParser.Field_referenceContext ctx) {

    }

    public void exitField_reference(RulesParser.Field_referenceContext ctx) {

    }

    public void enterField_segment(RulesParser.Field_segmentContext ctx) {

    }

    public void exitField_segment(RulesParser.Field_segmentContext ctx) {

    }

    public void enterBool_value(RulesParser.Bool_valueContext ctx) {

    }

    public void exitBool_value(RulesParser.Bool_valueContext ctx) {

    }

    public void enterString_value(RulesParser.String_valueContext ctx) {

    }

    public void exitString_value(RulesParser.String_valueContext ctx) {

    }

    /**
     * Called for every rule node before its specific enter method, which suits logic common to all
     * nodes.
     */
    public void enterEveryRule(ParserRuleContext ctx) {

    }

    /**
     * Called after the specific exit method, closing every rule node.
     */
    public void exitEveryRule(ParserRuleContext ctx) {

    }

    /**
     * Receives each token leaf in tree order, between its parent's enter and exit callbacks.
     */
    public void visitTerminal(TerminalNode node) {

    }

    /**
     * Receives nodes the parser inserted while recovering from syntax errors; empty here, so they
     * pass silently.
     */
    public void visitErrorNode(ErrorNode node) {

    }
}
