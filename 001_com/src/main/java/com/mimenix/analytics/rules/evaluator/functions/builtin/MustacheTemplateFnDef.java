/*
 * Defines the one-argument rule function mustache_template, which renders its string argument as a
 * Mustache template. The data it renders against is the message being evaluated, the user-defined
 * values and the message type. It uses a factory whose escaping writes JSON-style backslash
 * escapes instead of HTML entities.
 */
package com.mimenix.analytics.rules.evaluator.functions.builtin;

import com.mimenix.analytics.rules.Log;
import com.mimenix.analytics.rules.evaluator.RuleEvalContext;
import com.mimenix.analytics.rules.evaluator.functions.FnDef;
import com.mimenix.analytics.rules.evaluator.functions.FnParam;
import com.mimenix.analytics.rules.evaluator.functions.FunctionEvalException;
import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.github.mustachejava.MustacheFactory;

import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class MustacheTemplateFnDef extends FnDef implements Serializable {

  @Override
  public int getArity() {
    return 1;
  }

  @Override
  public String getName() {
    return "mustache_template";
  }

  @Override
  public Object exec(RuleEvalContext ctx, FnParam[] params) throws FunctionEvalException {

    String template = (String) params[0].deref(ctx);

    return renderMustache(template, ctx);

  }

  public static String renderMustache(String template, RuleEvalContext ctx) {
    // Templates see exactly three top-level names: message, user_defined_values and message_type.
    Map allObjects = new HashMap();

    allObjects.put("message", ctx.getObj());
    allObjects.put("user_defined_values", ctx.getUserDefinedObj());
    allObjects.put("message_type", ctx.getMessageType());
    StringWriter writer = new StringWriter();

    try {
      // The template is compiled anew on every call; a compile or render error is only logged, and
      // whatever text was written so far, possibly empty, is returned.
      MustacheFactory mf = new NonHtmlMustacheFactory();
      Mustache mustache = mf.compile(new StringReader(template), "all_objects");

      mustache.execute(writer, allObjects);
      writer.flush();
    } catch (Exception e) {
      Log.getLogger().error("Mustache template error: " + e.getMessage());
    }

    return writer.toString();
  }

  static class NonHtmlMustacheFactory extends DefaultMustacheFactory implements Serializable {
    @Override
    public void encode(String value, Writer writer) {
      try {
        if (value != null) {
          // Backslashes are doubled first so the backslashes added for slashes and quotes below
          // are not doubled again; e.g. the value a"b/c is written as a\"b\/c, and a null value
          // writes nothing.
          value = value.replace("\\", "\\\\");

          value = value.replace("/", "\\/");
          value = value.replace("\"", "\\\"");

          writer.write(value);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } // encode
  } // class NonHtmlMustacheFactory
}
