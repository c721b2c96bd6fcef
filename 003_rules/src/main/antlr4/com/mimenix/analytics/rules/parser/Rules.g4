/*
 * The rule language. RulesLexer and RulesParser beside RulesListener are generated from this file
 * (see the README); RulesListener and RulesBaseListener are kept by hand.
 * RulesListenerImpl reads the comparison operators by token type: =~ must stay 21 and >= 27.
 */
grammar Rules;

@header {
package com.mimenix.analytics.rules.parser;
}

alaska_rule_group
    : RULES group_name=string_value with_options? allrules+=alaska_rule* END EOF
    ;

alaska_rule
    : RULE rule_name=string_value? ON message_type with_options? WHEN expr
      THEN then_statements=statements
      (OTHERWISE otherwise_statements=statements)?
      END
    ;

// "options" is written right before its punctuation: ANTLR's grammar lexer reads
// "options" and white space as the start of an options block.
with_options
    : WITH options;

statements
    : allstmts+=stmt*
    ;

options: opt_names+=ID EQ opt_values+=option_value (COMMA opt_names+=ID EQ opt_values+=option_value)*
    ;

option_value
    : string_value
    | INT
    | FLOAT
    | bool_value
    ;

stmt
    : fncall
    ;

fncall
    : fnname=(ID | FNNAME) LPAREN fnparams? RPAREN
    ;

fnparams
    : params+=fnparam (COMMA params+=fnparam)*
    ;

fnparam
    : string_value
    | INT
    | FLOAT
    | fncall
    | field_reference
    | bool_value
    ;

message_type
    : msg_type_segments+=ID+
    ;

// not binds tightest, then and, then or
expr
    : NOT negated_expr=expr
    | a=expr op=AND b=expr
    | a=expr op=OR b=expr
    | pred=predicate
    | LPAREN subexpr=expr RPAREN
    | trueval=TRUE
    | falseval=FALSE
    | fn=fncall
    ;

predicate
    : lvalue=fnparam predicate_op rvalue=fnparam
    ;

predicate_op
    : op=(REGEX_EQ | EQ | NOT_EQ | LT | LTE | GT | GTE)
    ;

field_reference
    : var=VAR
    | segs+=field_segment (DOT segs+=field_segment)*
    ;

field_segment
    : ID (LBRACKET arrayref+=INT RBRACKET)*
    ;

bool_value
    : yes=TRUE
    | FALSE
    ;

string_value
    : DOUBLE_STRING
    | SINGLE_STRING
    ;

// Keywords come before ID so that they win over it.
RULES     : 'rules' ;
RULE      : 'rule' ;
ON        : 'on' ;
WITH      : 'with' ;
WHEN      : 'when' ;
THEN      : 'then' ;
OTHERWISE : 'otherwise' ;
END       : 'end' ;
AND       : 'and' ;
OR        : 'or' ;
NOT       : 'not' ;
TRUE      : 'true' ;
FALSE     : 'false' ;
LPAREN    : '(' ;
RPAREN    : ')' ;
COMMA     : ',' ;
LBRACKET  : '[' ;
RBRACKET  : ']' ;
DOT       : '.' ;
// a namespaced function name such as alert:error
FNNAME    : NAME ':' NAME ;
REGEX_EQ  : '=~' ;
EQ        : '=' ;
NOT_EQ    : '!=' ;
LT        : '<' ;
LTE       : '<=' ;
GT        : '>' ;
GTE       : '>=' ;
VAR       : '#' NAME ;
ID        : NAME ;
FLOAT     : '-'? DIGIT+ '.' DIGIT+ ;
INT       : '-'? DIGIT+ ;
DOUBLE_STRING : '"' ( '\\' . | ~[\\"] )* '"' ;
SINGLE_STRING : '\'' ( '\\' . | ~[\\'] )* '\'' ;
WS        : [ \t\r\n]+ -> skip ;

fragment NAME  : [a-zA-Z_] [a-zA-Z0-9_]* ;
fragment DIGIT : [0-9] ;
