/*
 * Checks the contract of each FnParam kind: its ParamType, which as* conversions return a value
 * and which throw, and the answer from each is* predicate. Literal params hold a Boolean, Double,
 * Long or String. Reference params wrap a FieldPath, either user-defined or plain, and a
 * function-call param wraps an FnCall. Each test builds one param, checks its value through the
 * converters it supports, expects exceptions from the others, and then asserts the full row of
 * nine type predicates.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.FieldPath;
import com.mimenix.analytics.rules.evaluator.FieldPathSegment;
import com.mimenix.analytics.rules.evaluator.functions.FnCall;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.builtin.NoopFnDef;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamBoolean;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamDouble;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamFieldRef;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamFnCall;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamLong;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamString;
import com.mimenix.analytics.rules.evaluator.functions.params.FnParamUserDefinedFieldRef;

import static org.junit.Assert.*;
import org.junit.Test;

public class TestFnParams {


	@Test
	public void testBoolean() throws Exception {
		// A boolean param converts only to Boolean and to its string form.
		FnParamBoolean b = new FnParamBoolean(Boolean.valueOf(true));
		
		//check type, value
		assertEquals(FnParam.ParamType.BOOLEAN, b.getParamType());
		assertEquals(Boolean.valueOf(true), b.asBoolean());
		assertEquals("true", b.asString());
		
		//check errors on coercion
		try {
			b.asDouble();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		try {
			b.asLong();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		//check type
		assertEquals(Boolean.valueOf(true), b.isBoolean());
		assertEquals(Boolean.valueOf(false), b.isDouble());
		assertEquals(Boolean.valueOf(false), b.isLong());
		assertEquals(Boolean.valueOf(false), b.isNumeric());
		assertEquals(Boolean.valueOf(false), b.isString());
		assertEquals(Boolean.valueOf(false), b.isUserDefinedFieldReference());
		assertEquals(Boolean.valueOf(false), b.isFieldReference());
		assertEquals(Boolean.valueOf(false), b.isUserDefinedOrFieldReference());
		assertEquals(Boolean.valueOf(false), b.isFunctionCall());
	}

	@Test
	public void testDouble() throws Exception {
		FnParamDouble v = new FnParamDouble(Double.valueOf(1));
		
		//check type, value
		assertEquals(FnParam.ParamType.DOUBLE, v.getParamType());
		// Double 1 converts both ways: asString gives "1.0" from Double formatting, and asLong
		// gives 1.
		assertTrue(1 == v.asDouble().doubleValue());
		assertEquals("1.0", v.asString());
		assertTrue(1l == v.asLong().longValue());
		
		//check errors on coercion
		try {
			// Numbers do not coerce to Boolean, so asBoolean must throw.
			v.asBoolean();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		//check type
		assertEquals(Boolean.valueOf(true), v.isDouble());
		// isNumeric is true for DOUBLE as well as LONG, while isLong stays false here.
		assertEquals(Boolean.valueOf(true), v.isNumeric());
		assertEquals(Boolean.valueOf(false), v.isBoolean());
		assertEquals(Boolean.valueOf(false), v.isLong());
		assertEquals(Boolean.valueOf(false), v.isString());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedFieldReference());
		assertEquals(Boolean.valueOf(false), v.isFieldReference());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedOrFieldReference());
		assertEquals(Boolean.valueOf(false), v.isFunctionCall());
	}
	
	@Test
	public void testLong() throws Exception {
		FnParamLong v = new FnParamLong(Long.valueOf(1));
		
		//check type, value
		assertEquals(FnParam.ParamType.LONG, v.getParamType());
		// Long 1 gives "1" as a string and widens to 1.0 through asDouble.
		assertTrue(1 == v.asLong().longValue());
		assertEquals("1", v.asString());
		assertTrue(1 == v.asDouble().doubleValue());
		
		//check errors on coercion
		try {
			v.asBoolean();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		//check type
		assertEquals(Boolean.valueOf(true), v.isLong());
		assertEquals(Boolean.valueOf(true), v.isNumeric());
		assertEquals(Boolean.valueOf(false), v.isDouble());
		assertEquals(Boolean.valueOf(false), v.isBoolean());
		assertEquals(Boolean.valueOf(false), v.isString());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedFieldReference());
		assertEquals(Boolean.valueOf(false), v.isFieldReference());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedOrFieldReference());
		assertEquals(Boolean.valueOf(false), v.isFunctionCall());
	}
	
	@Test
	public void testString() throws Exception {
		// The value "foobar123" is not numeric, so these tests only show that such a string
		// refuses asLong and asDouble, not how a numeric-looking string behaves.
		FnParamString v = new FnParamString("foobar123");
		
		//check type, value
		assertEquals(FnParam.ParamType.STRING,v.getParamType());
		assertEquals("foobar123",v.asString());
		
		//check errors on coercion
		try {
			v.asLong();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}

		try {
			v.asDouble();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		try {
			v.asBoolean();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		//check type
		assertEquals(Boolean.valueOf(true), v.isString());
		assertEquals(Boolean.valueOf(false), v.isLong());
		assertEquals(Boolean.valueOf(false), v.isNumeric());
		assertEquals(Boolean.valueOf(false), v.isDouble());
		assertEquals(Boolean.valueOf(false), v.isBoolean());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedFieldReference());
		assertEquals(Boolean.valueOf(false), v.isFieldReference());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedOrFieldReference());
		assertEquals(Boolean.valueOf(false), v.isFunctionCall());
	}
	
	
	@Test
	public void testUserDefined() throws Exception {
		// The segment name carries a leading '#', and the param is built as USERDEFINED directly
		// from this FieldPath.
		FnParamUserDefinedFieldRef v = new FnParamUserDefinedFieldRef(new FieldPath(new FieldPathSegment("#foo")));
		//check type, value
		assertEquals(FnParam.ParamType.USERDEFINED,v.getParamType());

		//check errors on coercion
		try {
			// A reference param holds a path and not a resolved value, so every as* conversion
			// must throw, asString included.
			v.asString();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		try {
			v.asLong();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}

		try {
			v.asDouble();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		try {
			v.asBoolean();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}

		//check type
		assertEquals(Boolean.valueOf(true), v.isUserDefinedFieldReference());
		assertEquals(Boolean.valueOf(true), v.isUserDefinedOrFieldReference());
		assertEquals(Boolean.valueOf(false), v.isFieldReference());
		assertEquals(Boolean.valueOf(false), v.isString());
		assertEquals(Boolean.valueOf(false), v.isLong());
		assertEquals(Boolean.valueOf(false), v.isNumeric());
		assertEquals(Boolean.valueOf(false), v.isDouble());
		assertEquals(Boolean.valueOf(false), v.isBoolean());
		assertEquals(Boolean.valueOf(false), v.isFunctionCall());
	}
				
		@Test
	public void testFieldReferenced() throws Exception {
		// A plain FieldPath wrapped as FIELDREF; it is the counterpart of the user-defined case
		// above.
		FnParamFieldRef v = new FnParamFieldRef(new FieldPath(new FieldPathSegment("foo")));

		//check type, value
		assertEquals(FnParam.ParamType.FIELDREF,v.getParamType());

		//check errors on coercion
		try {
			v.asString();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		try {
			v.asLong();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}

		try {
			v.asDouble();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		try {
			v.asBoolean();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}

		//check type
		assertEquals(Boolean.valueOf(true), v.isUserDefinedOrFieldReference());
		assertEquals(Boolean.valueOf(true), v.isFieldReference());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedFieldReference());
		assertEquals(Boolean.valueOf(false), v.isString());
		assertEquals(Boolean.valueOf(false), v.isLong());
		assertEquals(Boolean.valueOf(false), v.isNumeric());
		assertEquals(Boolean.valueOf(false), v.isDouble());
		assertEquals(Boolean.valueOf(false), v.isBoolean());
		assertEquals(Boolean.valueOf(false), v.isFunctionCall());

	}

				@Test
	public void testFnCall() throws Exception {
		// The call wraps NoopFnDef with null as the second constructor argument, which
		// construction accepts.
		FnCall noop = new FnCall(new  NoopFnDef(),null);
		FnParamFnCall v = new FnParamFnCall(noop);

		//check type, value
		assertEquals(FnParam.ParamType.FUNCTION,v.getParamType());
		// With a null context, getValue returns the wrapped FnCall itself, the same object
		// getFnCall returns, and does not evaluate it.
		assertEquals(noop,v.getValue(null));
		assertEquals(noop,v.getFnCall());

		try {
			v.asString();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		try {
			v.asLong();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}

		try {
			v.asDouble();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}
		
		try {
			v.asBoolean();
			fail();
		}catch (Exception e)
		{
			assertTrue(true);
		}

		//check type
		assertEquals(Boolean.valueOf(true), v.isFunctionCall());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedOrFieldReference());
		assertEquals(Boolean.valueOf(false), v.isFieldReference());
		assertEquals(Boolean.valueOf(false), v.isUserDefinedFieldReference());
		assertEquals(Boolean.valueOf(false), v.isString());
		assertEquals(Boolean.valueOf(false), v.isLong());
		assertEquals(Boolean.valueOf(false), v.isNumeric());
		assertEquals(Boolean.valueOf(false), v.isDouble());
		assertEquals(Boolean.valueOf(false), v.isBoolean());

	}
}
