/*
 * Reads one schema file and installs it for the action type with setSchemas. It then prints the
 * terms returned for a valid rule, a rule with a syntax error, and a group.
 */
import com.ericsson.otp.erlang.OtpErlangAtom;
import com.ericsson.otp.erlang.OtpErlangBinary;
import com.ericsson.otp.erlang.OtpErlangList;
import com.ericsson.otp.erlang.OtpErlangObject;
import com.ericsson.otp.erlang.OtpErlangTuple;
import com.mimenix.analytics.rules.erlang.RuleValidator;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Plays the Erlang node: builds JInterface terms and calls RuleValidator as the bridge would.
 * Argument: a JSON schema file for the action message type.
 */
public class RuleValidatorExample {
	private static OtpErlangBinary bin(String s) throws Exception {
		// getBytes with a charset name declares a checked UnsupportedEncodingException, hence the
		// throws clause.
		return new OtpErlangBinary(s.getBytes("UTF-8"));
	}

	public static void main(String[] args) throws Exception {
		// args[0] is required; without it this line throws ArrayIndexOutOfBoundsException.
		byte[] schema = Files.readAllBytes(Paths.get(args[0]));
		OtpErlangList proplist = new OtpErlangList(new OtpErlangObject[] {
				new OtpErlangTuple(new OtpErlangObject[] { new OtpErlangAtom("action"), new OtpErlangBinary(schema) }) });
		System.out.println("setSchemas: " + RuleValidator.setSchemas(proplist));

		System.out.println("validRule (good): " + RuleValidator.validRule(
				bin("rule 'ok' on action when task = 'create' then notify('ops') end")));
		// The comparison has no right-hand value, so the parser rejects it and an error term is
		// printed.
		System.out.println("validRule (bad): " + RuleValidator.validRule(
				bin("rule 'bad' on action when task = then notify('ops') end")));
		// Rejected only if the supplied schema lacks node_name, since group checks use the schema
		// set above.
		System.out.println("validRuleGroup (field not in schema): " + RuleValidator.validRuleGroup(
				bin("rules 'g' rule 'r' on action when node_name = 'web1' then noop() end end")));
	}
}
