/*
 * Static entry points, returning Erlang terms, that validate rule text against one shared
 * RuleCompiler. setSchemas turns a proplist of {atom, binary} pairs into parsed JSON schemas keyed
 * by the atom's name and hands the whole map to the compiler's rule context. validRule and
 * validRuleGroup compile a single rule or a group and return the atom true, or an exception term
 * describing the failure. Because the compiler is a static field, schemas set once apply to every
 * later validation made through this class.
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
   * Shared by every call in the process rather than created per request.
   */
  private static RuleCompiler compiler = new RuleCompiler();

  public static OtpErlangObject setSchemas(OtpErlangList proplist) {
    Map<String, Map> schemas = new HashMap<String, Map>();

    Iterator<OtpErlangObject> it = proplist.iterator();

    while (it.hasNext()) {
      OtpErlangTuple t;

        try {
            t = (OtpErlangTuple) it.next();
        } catch (ClassCastException e) {
            return ErlangRemoteException.toErlangException(e);
        }

        // Tuples of the wrong arity or element types are only printed and skipped, and the
        // remaining elements are still processed.
        if (t.arity() == 2) {
            try {
                OtpErlangAtom name = (OtpErlangAtom) t.elementAt(0);
                OtpErlangBinary json = (OtpErlangBinary) t.elementAt(1);

                Map schema = JSONUtils.parseJSON(new String(json.binaryValue()));

                schemas.put(name.atomValue(), schema);
            } catch (ClassCastException e) {
                System.out.println("Error converting " + t.toString() + " to {atom(), binary()}");
            }
        } else {
            System.out.println("Bad arity of proplist element " + t.toString());
        }
    }

    compiler.getRuleContext().setSchemas(schemas);

    return new OtpErlangAtom("ok");
  }

  public static OtpErlangObject validRule(OtpErlangBinary ruleBin) {
    try {
      // new String(byte[]) decodes the binary with the platform default charset, as do the schema
      // and group conversions in this class.
      String ruleText = new String(ruleBin.binaryValue());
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
