/*
 * Reads both files as UTF-8, compiles the group and evaluates it once against the parsed message.
 * It then prints what the evaluation left in the context.
 */
import com.mimenix.analytics.rules.JSONUtils;
import com.mimenix.analytics.rules.RuleCompiler;
import com.mimenix.analytics.rules.evaluator.Alert;
import com.mimenix.analytics.rules.evaluator.Notification;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.RuleGroup;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * Compiles a rule group from a text file and evaluates it on a JSON message file.
 * Arguments: group file, message file, message type (default action).
 */
public class RulesExample {
	public static void main(String[] args) throws Exception {
		String groupText = new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8");
		String message = new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8");
		// Without a third argument, the message is treated as type action.
		String messageType = args.length > 2 ? args[2] : "action";

		RuleGroup group = new RuleCompiler().compileGroup(groupText);
		// The context is created fresh with an empty map. group.eval records alerts, notifications
		// and user-defined values on it, which is why they are read only after eval.
		RuleEvalContext ctx = new RuleEvalContext(messageType, JSONUtils.parseJSON(message), new HashMap());
		System.out.println("group '" + group.getName() + "' matched: " + group.eval(ctx));
		for (Alert a : ctx.getAlerts()) {
			System.out.println("alert " + a.getLevel() + ": " + a.getDescription());
		}
		for (Notification n : ctx.getNotifications()) {
			System.out.println("notify " + n.getNotificationAlias());
		}
		System.out.println("user-defined values: " + ctx.getUserDefinedObj());
	}
}
