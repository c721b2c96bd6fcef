/*
 * Extracts one calendar or clock component from an ISO-8601 timestamp string. The first parameter
 * is parsed with Joda-Time, and the second names the component. The static table maps the accepted
 * names to Joda field types. The lookup ignores case because the name is upper-cased before it is
 * checked.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

/*
 * Function digs into a datetime object position ("YEAR","MONTH", etc). 
 * (datetime:component "2015-04-01T10:00:01Z" "DAY_OF_WEEK") would return 3
 * 
 */
public class DateTimeHMS extends FnDef implements Serializable {

    @Override
    public String getName() {
        return "datetime:component";
    }

    @Override
    public int getArity() {
        return 2;
    }
    /**
     * Keys are the upper-case component names callers may pass; MONTH and MONTH_OF_YEAR are
     * aliases for the same field. The map is shared by all instances and is filled once in the
     * static block below.
     */
    public static Map<String,DateTimeFieldType>  validOptions = new HashMap<String,DateTimeFieldType>();
    static {
        validOptions.put("ERA",DateTimeFieldType.era());
        validOptions.put("YEAR_OF_ERA",DateTimeFieldType.yearOfEra());
        validOptions.put("CENTURY_OF_ERA",DateTimeFieldType.centuryOfEra());
        validOptions.put("YEAR_OF_CENTURY",DateTimeFieldType.yearOfCentury());
        validOptions.put("YEAR",DateTimeFieldType.year());
        validOptions.put("DAY_OF_YEAR",DateTimeFieldType.dayOfYear());
        validOptions.put("MONTH",DateTimeFieldType.monthOfYear());
        validOptions.put("MONTH_OF_YEAR",DateTimeFieldType.monthOfYear());       
        validOptions.put("DAY_OF_MONTH",DateTimeFieldType.dayOfMonth());        
        validOptions.put("WEEKYEAR_OF_CENTURY",DateTimeFieldType.weekyearOfCentury());
        validOptions.put("WEEKYEAR",DateTimeFieldType.weekyear());
        validOptions.put("WEEK_OF_WEEKYEAR",DateTimeFieldType.weekOfWeekyear());
        validOptions.put("DAY_OF_WEEK",DateTimeFieldType.dayOfWeek());
        validOptions.put("HALFDAY_OF_DAY",DateTimeFieldType.halfdayOfDay());
        validOptions.put("HOUR_OF_HALFDAY",DateTimeFieldType.hourOfHalfday());
        validOptions.put("CLOCKHOUR_OF_HALFDAY",DateTimeFieldType.clockhourOfHalfday());
        validOptions.put("CLOCKHOUR_OF_DAY",DateTimeFieldType.clockhourOfDay());
        validOptions.put("HOUR_OF_DAY",DateTimeFieldType.hourOfDay());
        validOptions.put("MINUTE_OF_DAY",DateTimeFieldType.minuteOfDay());
        validOptions.put("MINUTE_OF_HOUR",DateTimeFieldType.minuteOfHour());
        validOptions.put("SECOND_OF_DAY",DateTimeFieldType.secondOfDay());
        validOptions.put("SECOND_OF_MINUTE",DateTimeFieldType.secondOfMinute());
        validOptions.put("MILLIS_OF_DAY",DateTimeFieldType.millisOfDay());
        validOptions.put("MILLIS_OF_SECOND",DateTimeFieldType.millisOfSecond());
}



	
    @Override
    public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {
    	
    	// Both parameters are cast to String after dereferencing, so a non-string value throws
    	// ClassCastException. A malformed timestamp makes DateTime.parse throw
    	// IllegalArgumentException. Neither becomes a FunctionEvalException.
    	String d = (String)params[0].deref(ctx);
    	DateTime dt = DateTime.parse(d);
    	
    	String unit = (String) params[1].deref(ctx);
    	unit = unit.toUpperCase();
    	if (validOptions.containsKey(unit)) {
    		// Joda returns an int; casting it to long lets FnCall wrap it as a long parameter.
    		// Example: a timestamp whose time part is 10:00:01Z, with unit "hour_of_day",
    		// upper-cases to HOUR_OF_DAY and returns 10. For DAY_OF_WEEK, Joda numbers Monday as 1
    		// through Sunday as 7.
    		return (long)dt.get(validOptions.get(unit));
    	} else {
    		// An unknown unit is logged, then rejected with a message that names it.
    		Log.getLogger().error("Invalid unit specified for " + getName() + " function");
    		throw new FunctionEvalException("Invalid unit " + unit + " specified for " + getName() + " function");
    	}
        
        
        
    }

    /**
     * Standalone harness that prints the day-of-week numbers of two timestamps one day apart; it
     * does not call exec.
     */
    public static void main(String args[]) {
    	/* quick test harness*/
    	DateTime t = DateTime.parse("2014-10-26T05:00:37Z");
    	DateTime t2 = DateTime.parse("2014-10-27T05:00:37Z");
    	System.out.println(t.getDayOfWeek());
    
    	System.out.println(t2.getDayOfWeek());
    }
    
}
