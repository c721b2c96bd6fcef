/*
 * Static entry points, called with Erlang terms, that check rule and rule-group text by compiling
 * it with one shared RuleCompiler, and that load JSON schemas into that compiler's context.
 * Results go back as Erlang terms: the atom true or ok on success, or the term built by
 * ErlangRemoteException.toErlangException on failure.
 */
package com.mimenix.analytics.rules.erlang;

import com.mimenix.analytics.rules.JSONUtils;
import com.mimenix.analytics.rules.RuleCompiler;
import com.devivo.gen_java.ErlangRemoteException;
import com.ericsson.otp.erlang.OtpErlangAtom;
import com.ericsson.otp.erlang.OtpErlangBinary;
import com.ericsson.otp.erlang.OtpErlangList;
import com.ericsson.otp.erlang.OtpErlangObject;
import com.ericsson.otp.erlang.OtpErlangTuple;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RuleValidator {

  /**
   * Shared by every call, so schemas set by setSchemas stay in its context for later validations.
   */
  private static RuleCompiler compiler = new RuleCompiler();

  /**
   * Expects a list of {atom, binary} pairs holding JSON text; a pair of the wrong arity or element
   * types is printed and skipped, but a list element that is not a tuple returns an error term at
   * once and no schemas are set.
   */
  public static OtpErlangObject setSchemas(OtpErlangList proplist) {
    Map<String, Map> schemas = new HashMap<String, Map>();

    for (Iterator<OtpErlangObject> it = proplist.iterator(); it.hasNext(); ) {
      OtpErlangTuple t;
      try {
        t = (OtpErlangTuple)it.next();
      }
      catch (ClassCastException e) {
        return ErlangRemoteException.toErlangException(e);
      }
      if (t.arity() != 2) {
        System.out.println("Bad arity of proplist element " + t.toString());
        continue;
      }
      OtpErlangAtom name;
      OtpErlangBinary json;
      try {
        name = (OtpErlangAtom) t.elementAt(0);
        json = (OtpErlangBinary) t.elementAt(1);
        // The bytes are decoded with the platform default charset.
        Map schema = JSONUtils.parseJSON(new String(json.binaryValue()));
        schemas.put(name.atomValue(), schema);
      }
      catch (ClassCastException e) {
        System.out.println("Error converting " + t.toString() +
            " to {atom(), binary()}");
        continue;
      }
    }

    // Replaces all earlier schemas, even when every element was skipped and the map is empty.
    compiler.getRuleContext().setSchemas(schemas);

    return new OtpErlangAtom("ok");
  }


  public static OtpErlangObject validRule(OtpErlangBinary ruleBin) {
    try {
      String ruleText = new String(ruleBin.binaryValue());
      // The compiled rule is discarded; only whether compilation throws matters.
      compiler.compile(ruleText);
      return new OtpErlangAtom(true);
    }
    catch (Exception e) {
      return ErlangRemoteException.toErlangException(e);
    }
  }

  public static OtpErlangObject validRuleGroup(OtpErlangBinary ruleGrpBin) {
    try {
      String ruleGrpText = new String(ruleGrpBin.binaryValue());
      compiler.compileGroup(ruleGrpText);
      return new OtpErlangAtom(true);
    }
    catch (Exception e) {
      return ErlangRemoteException.toErlangException(e);
    }
  }


}
