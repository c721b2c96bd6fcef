/*
 * Exercises path resolution over nested maps and arrays. Each test builds a FieldPath from
 * FieldPathSegments, wraps it in a FieldPathResolver and calls getValue with a RuleEvalContext
 * that holds a sample map. It then checks whether the returned Match is matched and, when it is,
 * what value it carries. The cases walk named keys one level per segment and apply index lists to
 * array values. They also show which inputs give no match: empty names, missing keys, indexes out
 * of range, an index on a non-array, and null paths or contexts.
 */
package com.mimenix.analytics.rules;

import com.mimenix.analytics.rules.evaluator.FieldPath;
import com.mimenix.analytics.rules.evaluator.FieldPathResolver;
import com.mimenix.analytics.rules.evaluator.FieldPathSegment;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;

import java.util.Map;

import static org.junit.Assert.*;
import org.junit.Test;

public class TestFieldResolver {
	/**
	 * Puts the sample map in the context's second constructor slot and leaves the other two slots
	 * null, because every resolution below reads only that map.
	 */
	private RuleEvalContext getRuleEvalContext(Map m){
		return new RuleEvalContext(null,m,null);

	}
	@Test
	public void SimpleFieldPath() {
		FieldPath fp = new FieldPath( new FieldPathSegment("organization_name"));
		FieldPathResolver fpr = new FieldPathResolver(fp);
		// The Match is read in two steps: isMatched says whether the path resolved, and getValue
		// is only consulted after that.
		FieldPathResolver.Match match = fpr.getValue(getRuleEvalContext(SampleJSON.testValue1()));
		if (match.isMatched()) {
			assertEquals("ponyville", match.getValue().toString());
		} else {
			fail();
		}
	}

	@Test
	public void MultiFieldPath() {
		// Three segments descend one map level each, so this reads error, then description inside
		// it, then title inside that.
		FieldPath fp = new FieldPath(new FieldPathSegment("error"), new FieldPathSegment("description"),
				new FieldPathSegment("title"));
		FieldPathResolver fpr = new FieldPathResolver(fp);
		FieldPathResolver.Match match = fpr.getValue(getRuleEvalContext(SampleJSON.runConvergeFailure()));
		if (match.isMatched()) {
			assertEquals("Errorexecutingaction`create`onresource'user[iusechef]'",    match.getValue());
		} else {
			fail();
		}
	}
	
	@Test
	public void testNullObjectFieldPath(){
		// A null path with a null context, and a null path with an all-null context, must both
		// report the same matched flag as Match.failed() instead of throwing.
		assertEquals(FieldPathResolver.Match.failed().isMatched(),new FieldPathResolver(null).getValue(null).isMatched());
		assertEquals(FieldPathResolver.Match.failed().isMatched(),new FieldPathResolver(null).getValue(new RuleEvalContext(null,null,null)).isMatched());
	}
	
	@Test
	public void testSimple()
	{
		Map obj = SampleJSON.runConvergeFailure();
		FieldPathResolver resolver = new FieldPathResolver(new FieldPath(new FieldPathSegment("end_time")));
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertTrue(match.isMatched());
		assertEquals("2014-06-05T10:54Z", match.getValue());
	}
	
	@Test
	public void testFail()
	{
		Map obj = SampleJSON.runConvergeFailure();
		// end_time resolves to a string, so a further segment after it has nothing to descend into
		// and the whole path fails.
		FieldPath path = new FieldPath(new FieldPathSegment("end_time"),new FieldPathSegment(""));
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match =  resolver.getValue(getRuleEvalContext(obj));
		assertFalse(match.isMatched());
	}
	
	@Test
	public void testPath()
	{
		Map obj = SampleJSON.runConvergeFailure();
		FieldPathResolver resolver = new FieldPathResolver(new FieldPath(new FieldPathSegment("error"),new FieldPathSegment("description"),new FieldPathSegment("title")));
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertTrue(match.isMatched());
		assertEquals("Errorexecutingaction`create`onresource'user[iusechef]'", match.getValue());
	}
	
	@Test
	public void testFail2()
	{
		Map obj = SampleJSON.runConvergeFailure();
		// None of these keys exist at the top level, so resolution stops at the first segment and
		// no match is returned.
		FieldPathResolver resolver = new FieldPathResolver(new FieldPath(new FieldPathSegment("foo"),new FieldPathSegment("bar"),new FieldPathSegment("baz")));
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertFalse(match.isMatched());
	}
	

	@Test
	public void testEmpty()
	{
		Map obj = SampleJSON.runConvergeFailure();
		// An empty segment name never matches, even at the top level of a populated map.
		FieldPathResolver resolver = new FieldPathResolver( new FieldPath(new FieldPathSegment("")));
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertFalse(match.isMatched());
	}


	@Test
	public void testGetObj()
	{
		Map obj = SampleJSON.runConvergeFailure();
		// Stopping the path at an intermediate key returns the nested object itself, which is
		// expected as a Map that still holds its own keys.
		FieldPathResolver resolver = new FieldPathResolver(new FieldPath(new FieldPathSegment("error")));
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertTrue(match.isMatched());
		if (match.getValue() instanceof Map ) {
			Map json = (Map)match.getValue();
			assertTrue( json.containsKey("message") == true);
		}else {
			fail("A Map should have been returned");
		}
		
	}
	
	@Test
	public void testInvalidPath()
	{
		Map obj = SampleJSON.runConvergeFailure();
		// The path reaches error.message and then asks for foo inside it; since no value exists
		// there, the match fails.
		FieldPathResolver resolver = new FieldPathResolver(new FieldPath( new FieldPathSegment("error"),new FieldPathSegment("message"),new FieldPathSegment("foo")));
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertFalse(match.isMatched());
	}
	
	
	@Test
	public void testArrays1() {
		
		Map obj = SampleJSON.nestedArrays(); 
		// search for foo[0]
		FieldPathSegment seg = new FieldPathSegment("foo",0);
		FieldPath path = new FieldPath();
		path.addSegment(seg);
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertTrue(match.isMatched());
	}

	
	@Test
	public void testArrays2() {
		
		Map obj = SampleJSON.nestedArrays(); 
		// search for foo
		FieldPathSegment seg = new FieldPathSegment("foo");
		FieldPath path = new FieldPath();
		path.addSegment(seg);
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertTrue(match.isMatched());
	}
	
	@Test
	public void testArrays3() {
		
		Map obj = SampleJSON.nestedArrays(); 
		// search for bar all
		FieldPathSegment seg = new FieldPathSegment("bar");
		FieldPath path = new FieldPath();
		path.addSegment(seg);
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertTrue(match.isMatched());
	}
	
	@Test
	public void testArrays4() {
		
		Map obj = SampleJSON.nestedArrays(); 
		// search for foo[1][1].x
		FieldPathSegment seg0 = new FieldPathSegment("foo",1,1); 
		FieldPathSegment seg1 = new FieldPathSegment("x"); 
		FieldPath path = new FieldPath(seg0,seg1);
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertTrue(match.isMatched());
		// Numbers are compared as Long, so the value at foo[1][1].x must equal Long 3 and not an
		// Integer.
		assertEquals(Long.valueOf(3), match.getValue());
	}

	@Test
	public void testArrays4a() {
		
		Map obj = SampleJSON.nestedArrays(); 
		// fail search for foo[0].bar
		FieldPathSegment seg0 = new FieldPathSegment("foo",0); 
		FieldPathSegment seg1 = new FieldPathSegment("bar"); 
		FieldPath path = new FieldPath(seg0,seg1);
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertFalse(match.isMatched());
	}

	@Test
	public void testArrays5() {
		
		Map obj = SampleJSON.nestedArrays(); 
		// search for foo[0][1]
		FieldPathSegment seg0 = new FieldPathSegment("foo",0,1); 
		FieldPath path = new FieldPath(seg0);
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertTrue(match.isMatched());
		assertEquals(Long.valueOf(2), match.getValue());
	}
	

	@Test
	public void testArrayBoundsHigh() {
		
		Map obj = SampleJSON.nestedArrays(); 
		// search for foo[10000] //expect fail
		FieldPathSegment seg0 = new FieldPathSegment("foo",10000); 
		FieldPath path = new FieldPath(seg0);
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertFalse(match.isMatched());
	}
	
	@Test
	public void testArrayBoundsLow() {
		
		Map obj = SampleJSON.nestedArrays(); 
		// search for foo[-10000] //expect fail
		FieldPathSegment seg0 = new FieldPathSegment("foo",-10000); 
		FieldPath path = new FieldPath(seg0);
		FieldPathResolver resolver = new FieldPathResolver(path);
		FieldPathResolver.Match match = resolver.getValue(getRuleEvalContext(obj));
		assertFalse(match.isMatched());
	}

	@Test
	public void testIndexIntoMapOrScalarFails() {
		// bar is an object and bar.xyz a number: an index into either is no match
		Map obj = SampleJSON.nestedArrays();
		// An index on an object value gives no match.
		assertFalse(new FieldPathResolver(new FieldPath(new FieldPathSegment("bar", 0)))
				.getValue(getRuleEvalContext(obj)).isMatched());
		// An index on a scalar gives no match either.
		assertFalse(new FieldPathResolver(new FieldPath(new FieldPathSegment("bar"), new FieldPathSegment("xyz", 0)))
				.getValue(getRuleEvalContext(obj)).isMatched());
	}
}
