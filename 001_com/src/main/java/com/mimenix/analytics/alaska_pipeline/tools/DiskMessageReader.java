/*
 * Command-line tool that prints a saved message file and checks its payload against the JSON
 * schema for its type and version. The file is expected to be a JSON object with string "payload"
 * and "cause" entries and a boolean "recoverable" entry. The payload is itself a JSON string: it
 * is parsed once into a Map to read message_type and message_version, and once into a JsonNode for
 * validation. The schema is read directly from <schemaDir>/<type>-<version>.json rather than
 * through Schemas.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

import java.io.File;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class DiskMessageReader {
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.out.println("Please specify the full path to a recoverable/unrecoverable filename (no ~'s)");
            System.exit(0);
        }

        String schemaDir = System.getProperty("user.dir") + "/../analytics_docs/schema";
        // Only exactly two arguments override the default directory; any further arguments are
        // ignored.
        if (args.length == 2) {
            System.out.println("Overriding default schema directory");
            schemaDir = args[1];
        }

        String messageFilename = args[0];
        System.out.println("Reading file " + messageFilename);
        System.out.println("Using schema directory " + schemaDir);

        String s = FileUtils.readFileToString(new File(messageFilename), "UTF-8");
        Map json = JsonUtils.parseJSON(s);
        String payload = (String)json.get("payload");
        String cause = (String)json.get("cause");
        Boolean recoverable = (Boolean)json.get("recoverable");
        System.out.println("Cause:\n\t" + cause);
        System.out.println("Recoverable:\n\t" + recoverable);
        System.out.println("Raw payload:");
        System.out.println("---------------------------------------------");
        System.out.println(payload);
        System.out.println("---------------------------------------------");

        Map payloadMap = JsonUtils.parseJSON(payload);
        JsonNode data = JsonLoader.fromString(payload);
        String messageType = (String) payloadMap.get("message_type");
        String messageVersion = (String) payloadMap.get("message_version");
        // For example, message_type "alert" and message_version "1.0" give "alert-1.0", which is
        // read from alert-1.0.json.
        String schemaName = String.format("%s-%s", messageType, messageVersion);

        System.out.println("Validating against " + schemaName);

        // This file is read with the platform default charset, unlike the message file above,
        // which is read as UTF-8.
        String schemaString = FileUtils.readFileToString(new File(schemaDir + "/" + schemaName + ".json"));
        JsonNode validator = JsonLoader.fromString(schemaString);
        JsonSchemaFactory factory = JsonSchemaFactory.byDefault();
        JsonSchema schema = factory.getJsonSchema(validator);

        ProcessingReport report = schema.validate(data);

        if (!report.isSuccess()) {
            System.out.println(report.toString());
        }
        else {
            System.out.println("Message passes schema validation");
        }
    }
}
