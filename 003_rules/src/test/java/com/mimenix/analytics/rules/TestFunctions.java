/*
 * Exercises how compiled rules call functions: custom FnDef implementations registered on a
 * RuleCompiler's context and used as predicates, as nested arguments and on either side of =, plus
 * the built-in set, notify, get and log. Each test compiles a rule string and evaluates it against
 * SampleJSON.testValue1(), either through evalJSON or through a hand-built RuleEvalContext. It
 * then checks the boolean result, the message or user-defined map, the recorded notifications or
 * captured stderr. Two tests build EqEval and GTLTEq directly from anonymous FnParam operands to
 * pin the error messages for null and mismatched values.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.Notification;
import com.mimenix.analytics.rules.evaluator.Rule;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamLong;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamString;
import com.mimenix.analytics.rules.evaluator.operators.EqEval;
import com.mimenix.analytics.rules.evaluator.operators.GTLTEq;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

// a bunch of tests around how we eval functions...
// TODO ensure userdefined symbol names can't match fn names
public class TestFunctions extends ParserTestBase {

	@Test
	public void testInvalidPredicateFunction() throws Exception {
		// Custom functions are registered on this compiler's own rule context before compile is
		// called on rule text that names them, which is why these tests do not use the base class
		// compile helper.
		RuleCompiler compiler = new RuleCompiler();
		compiler.getRuleContext().registerFunction(new FnDef() {
			@Override
			public Object exec(RuleEvalContext ctx, FnParam[] params)
					throws FunctionEvalException {
				return 1000; // bogus, should always propagate false
			}

			@Override
			public int getArity() {
				// Arity 0 matches the empty argument list busted_function() in the rule text.
				return 0;
			}

			@Override
			public String getName() {
				return "busted_function";
			}
		});
		String rule = "rule 'test_rule' on action when busted_function() then noop() end";
		// Any exception escaping compile or evalJSON ends the test as an error, so this passes
		// only if evaluation returns false for the Integer result.
		Rule r = compiler.compile(rule);

		// eval as paas false
		if (r.evalJSON(SampleJSON.testValue1()))
			Assert.fail();
	}

	@Test
	public void testValidPredicateFunction() throws Exception {
		RuleCompiler compiler = new RuleCompiler();
		compiler.getRuleContext().registerFunction(new FnDef() {
			@Override
			public Object exec(RuleEvalContext ctx, FnParam[] params)
					throws FunctionEvalException {
				return true;
			}

			@Override
			public int getArity() {
				return 0;
			}

			@Override
			public String getName() {
				return "ok_function";
			}
		});
		String rule = "rule 'test_rule' on action when ok_function() then noop() end";
		Rule r = compiler.compile(rule);

		// eval as passes true
		if (!r.evalJSON(SampleJSON.testValue1()))
			Assert.fail();
	}

	@Test
	public void testNestedValidPredicateFunction() throws Exception {
		RuleCompiler compiler = new RuleCompiler();
		compiler.getRuleContext().registerFunction(new FnDef() {
			@Override
			public Object exec(RuleEvalContext ctx, FnParam[] params)
					throws FunctionEvalException {
				// ok_function2 returns the long literal 1000L, so this arrives as a Long; an int
				// return there would box to Integer and this cast would throw ClassCastException.
				Long l = (Long) params[0].deref(ctx);
				Assert.assertEquals(new Long(1000), l);
				return true;
			}

			@Override
			public int getArity() {
				return 1;
			}

			@Override
			public String getName() {
				return "ok_function1";
			}
		});

		compiler.getRuleContext().registerFunction(new FnDef() {
			@Override
			public Object exec(RuleEvalContext ctx, FnParam[] params)
					throws FunctionEvalException {
				return 1000L;
			}

			@Override
			public int getArity() {
				return 0;
			}

			@Override
			public String getName() {
				return "ok_function2";
			}
		});

		// ok_function2 takes no arguments and its result becomes the single parameter that
		// ok_function1 dereferences and checks.
		String rule = "rule 'test_rule' on action when ok_function1(ok_function2()) then noop() end";
		Rule r = compiler.compile(rule);

		// eval as passes true
		if (!r.evalJSON(SampleJSON.testValue1()))
			Assert.fail();
	}

	@Test
	public void testLValueFunction() throws Exception {
		RuleCompiler compiler = new RuleCompiler();
		compiler.getRuleContext().registerFunction(new FnDef() {
			@Override
			public Object exec(RuleEvalContext ctx, FnParam[] params)
					throws FunctionEvalException {
				return 999L;
			}

			@Override
			public int getArity() {
				return 0;
			}

			@Override
			public String getName() {
				return "ok_function";
			}
		});
		// The function's Long 999 is the left operand of =, compared with the literal 999; the
		// test expects them equal.
		String rule = "rule 'test_rule' on action when ok_function() = 999 then noop() end";
		Rule r = compiler.compile(rule);

		// eval as passes true
		if (!r.evalJSON(SampleJSON.testValue1()))
			Assert.fail();
	}

	@Test
	public void testRValueFunction() throws Exception {
		RuleCompiler compiler = new RuleCompiler();
		compiler.getRuleContext().registerFunction(new FnDef() {
			@Override
			public Object exec(RuleEvalContext ctx, FnParam[] params)
					throws FunctionEvalException {
				return 999L;
			}

			@Override
			public int getArity() {
				return 0;
			}

			@Override
			public String getName() {
				return "ok_function";
			}
		});
		// Same as testLValueFunction with the operands swapped, so the function result is the
		// right-hand side of =.
		String rule = "rule 'test_rule' on action when 999 = ok_function() then noop() end";
		Rule r = compiler.compile(rule);

		// eval as passes true
		if (!r.evalJSON(SampleJSON.testValue1()))
			Assert.fail();
	}

	@Test
	public void testBadUserDefinedPath1() throws Exception {
		// The first argument of set is a number rather than a #-prefixed name, so there is no
		// user-defined path to write to; the boolean result is deliberately ignored.
		String rule = "rule 'test_rule' on action when true then set(1, 1) end";
		Rule r = compile(rule);
		r.evalJSON(SampleJSON.testValue1());
		// no assert, just ensures we don't blow up with a Classcast exception
	}
	
	@Test
	public void testBadUserDefinedPath2() throws Exception {
		// organization_name names a message field, not a #name; the rule must still pass while the
		// field keeps the value it had in testValue1.
		String rule = "rule 'test_rule' on action when true then set(organization_name, 1) end";
		Rule r = compile(rule);
		Map obj = SampleJSON.testValue1();
		if (!r.evalJSON(obj)) {
			Assert.fail();
		} else {
			// ensure organization name didn't get overwritten
			Assert.assertEquals("ponyville", obj.get("organization_name"));
		}
	}

	@Test
	public void testBadFunctionImpl() throws Exception {
		// EqEval is built directly, bypassing the compiler, with a left operand whose getValue
		// gives null and a string right operand.
		final EqEval eq = new EqEval(new FnParam() {
			@Override
			public Object getValue(RuleEvalContext ctx) {
				return null;
			}

			@Override
			public ParamType getParamType() {
				return null; // hack for test
			}

		}, new FnParamString("100"));

		try {
			// A null context is passed because neither operand reads it. Assert.fail throws
			// AssertionError, an Error that catch (Exception) does not catch, so the test passes
			// only if eval throws an Exception carrying this exact message.
			eq.eval(null);
			Assert.fail();
		} catch (Exception e) {
			Assert.assertEquals(
					"Dereferenced left hand side of = operator is null",
					e.getMessage());
		}

        // Mirror case with the null operand on the right, so the message must name the right hand
        // side instead.
        final EqEval eq1 = new EqEval(new FnParamString("100"),
                new FnParam() {
			@Override
			public Object getValue(RuleEvalContext ctx) {
				return null;
			}

			@Override
			public ParamType getParamType() {
				return null; // hack for test
			}

		});

		try {
			eq1.eval(null);
			Assert.fail();
		} catch (Exception e) {
			Assert.assertEquals(
					"Dereferenced right hand side of = operator is null",
					e.getMessage());
		}
	}
	
	@Test
	public void testGTLTEqInvalidTypes() throws Exception {
		// test lhs as date, rhs as long
		GTLTEq gtlt = new GTLTEq(GTLTEq.ComparisonType.GT, new FnParam() {
			@Override
			public Object getValue(RuleEvalContext ctx) {
				return new Date();
			}

			@Override
			public ParamType getParamType() {
				return null;
			}
			
		}, new FnParamLong(100L));
		
		try {
			// Comparing a Date with a Long must throw; the expected message names both fully
			// qualified runtime classes, left operand first.
			gtlt.eval(null);
			Assert.fail();
		} catch (Exception e) {
			Assert.assertEquals("Can't compare java.util.Date with java.lang.Long", e.getMessage());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void testBrokenNotify() throws Exception {
		// notify() is given no alias; the rule still evaluates true but must record no
		// notification.
		String rule = "rule 'test_rule' on action when true then notify() end";
		Rule r = compile(rule);
		// The context takes the action name, the message map and an empty user-defined map;
		// building it by hand rather than calling evalJSON lets the test read the notifications
		// afterwards.
		RuleEvalContext ctx = new RuleEvalContext("action", SampleJSON.testValue1(), new HashMap());
		if (r.eval(ctx)) {
			// ensure there are no notifications in the ctx object
			Assert.assertEquals(0, (long)ctx.getNotifications().size());
		} else {
			Assert.fail();
		}
	}
	
	@Test
	@SuppressWarnings("unchecked")
	public void testGetFn1() throws Exception {
		// #foo is never set in the empty user-defined map, so this passes only if get yields its
		// second argument, true, and the then action records one notification aliased bar.
		String rule = "rule 'test_rule' on action when get(#foo, true) then notify('bar') end";
		Rule r = compile(rule);
		RuleEvalContext ctx = new RuleEvalContext("action", SampleJSON.testValue1(), new HashMap());
		if (r.eval(ctx)) {
			Assert.assertEquals(1, (long)ctx.getNotifications().size());
			// uhg, need to import Notification for this
			Assert.assertEquals("bar", ((Notification) ctx.getNotifications().get(0)).getNotificationAlias());
		} else {
			Assert.fail();
		}
	}
	
	
	@Test
	@SuppressWarnings("unchecked")
	public void testGetFn2() throws Exception {
		// With no second argument and #foo unset, get must not count as true, so the rule fails
		// and nothing is notified.
		String rule = "rule 'test_rule' on action when get(#foo) then notify('bar') end";
		Rule r = compile(rule);
		RuleEvalContext ctx = new RuleEvalContext("action", SampleJSON.testValue1(), new HashMap());
		if (r.eval(ctx)) {
			Assert.fail();
		} else {
			Assert.assertEquals(0, (long)ctx.getNotifications().size());
		}
	}
	
	@Test
	@SuppressWarnings("unchecked")
	public void testGetFn3() throws Exception {
		// Here the second argument is a message field; get should yield its value, ponyville,
		// which the = then matches.
		String rule = "rule 'test_rule' on action when get(#foo, organization_name) = 'ponyville' then notify('bar') end";
		Rule r = compile(rule);
		RuleEvalContext ctx = new RuleEvalContext("action", SampleJSON.testValue1(), new HashMap());
		if (r.eval(ctx)) {
			Assert.assertEquals(1, (long)ctx.getNotifications().size());
			// uhg, need to import Notification for this
			Assert.assertEquals("bar", ((Notification) ctx.getNotifications().get(0)).getNotificationAlias());
		} else {
			Assert.fail();
		}
	}

	@Test
	public void testLogWithQuote() throws Exception {
		// a double quote in the template is logged as text, not taken as the template's end
		Rule r = new RuleCompiler().compile("rule 'test_rule' on action when true then log('say \"hi\" to <message.organization_name>') end");
		// System.err is swapped for an in-memory UTF-8 stream with autoflush so the log output can
		// be read back; the finally restores the original stream even if evaluation throws, so
		// later tests still write to the real stderr.
		PrintStream err = System.err;
		ByteArrayOutputStream logged = new ByteArrayOutputStream();
		System.setErr(new PrintStream(logged, true, "UTF-8"));
		try {
			Assert.assertTrue(r.evalJSON(SampleJSON.testValue1()));
		} finally {
			System.setErr(err);
		}
		// The captured text doubles as the assertion message, showing what was logged if the
		// substring is missing; <message.organization_name> must expand to ponyville while the
		// inner double quotes stay literal.
		Assert.assertTrue(logged.toString("UTF-8"), logged.toString("UTF-8").contains("say \"hi\" to ponyville"));
	}
}
