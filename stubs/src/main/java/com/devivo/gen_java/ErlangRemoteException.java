/*
 * Stand-in for the Erlang-to-Java bridge's ErlangRemoteException. The real class belongs to the
 * bridge that hosts RuleValidator inside an Erlang node; no registry serves it, so this small
 * version lets 003_rules compile and be tried without that host.
 */
package com.devivo.gen_java;

import com.ericsson.otp.erlang.OtpErlangAtom;
import com.ericsson.otp.erlang.OtpErlangObject;
import com.ericsson.otp.erlang.OtpErlangString;
import com.ericsson.otp.erlang.OtpErlangTuple;

public class ErlangRemoteException {

	/**
	 * The error term {error, {'ExceptionClass', "message"}} for a Java throwable.
	 */
	public static OtpErlangObject toErlangException(Throwable t) {
		String message = t.getMessage() == null ? "" : t.getMessage();
		return new OtpErlangTuple(new OtpErlangObject[] {
				new OtpErlangAtom("error"),
				new OtpErlangTuple(new OtpErlangObject[] {
						new OtpErlangAtom(t.getClass().getName()),
						new OtpErlangString(message) }) });
	}
}
