package com.mimenix.analytics.alaska_pipeline.tools;

import com.mimenix.analytics.rules.Log;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.exceptions.ProcessingException;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

import java.util.Map;

public class JsonValidation
{
    private   String     messageType;
    private   String     messageVersion;
    private   String     payload;
    private   Map deserializedPayload = null;

    public JsonValidation(String payload) {
        this.payload = payload;
    }

    public JsonValidation(Map obj) { this.deserializedPayload = obj; }

    /**
     * Validates the JSON in this object's payload against the schema for its message type and version.
     * @param schemas a Schemas object where every schema filename key has an associated json schema
     * @return true if a schema exists for the message type and version and the json is valid, false otherwise
     */
    public boolean validate(Schemas schemas)
    {
        try {
            if (this.deserializedPayload == null ) { this.deserializedPayload = JsonUtils.parseJSON(this.payload); } // deserializes payload
            else { this.payload = JsonUtils.parseMap(this.deserializedPayload); } // generates payload

            // check if deserialization of the Java map failed
            if (this.deserializedPayload == null) {
                Log.getLogger().error("Unable to deserialize payload: " + this.payload);
                return false;
            }

            JsonNode data = JsonLoader.fromString(this.payload);

            this.messageType    = (String) deserializedPayload.get("message_type");
            this.messageVersion = (String) deserializedPayload.get("message_version");

            if (this.messageType == null || this.messageVersion == null) {
                Log.getLogger().error("keys message_type or message_version are missing from the payload");
                return false;
            }

            String schemaName = String.format("%s-%s", this.messageType, this.messageVersion);

            if (!schemas.containsKey(schemaName)) {
                Log.getLogger().error("Invalid Message Type:" + this.messageType + ":" + this.messageVersion + "\n\n" + this.payload + "\n\n");
                return false;
            }

            JsonNode validator = JsonLoader.fromString(schemas.get(schemaName));

            return validatePayload(validator, data);
        }
        catch (Exception e) {
            Log.getLogger().error(ExceptionUtils.formatStackTrace(e));
            return false;
        }
    }

    // GETTERS
    public Map getDeserializedPayload() { return deserializedPayload; }
    public String getMessageType() { return messageType; }
    public String getMessageVersion() { return messageVersion; }

    private boolean validatePayload(JsonNode validator, JsonNode payload) throws ProcessingException {
            JsonSchemaFactory factory = JsonSchemaFactory.byDefault();
            JsonSchema schema = factory.getJsonSchema(validator);

            ProcessingReport report = schema.validate(payload);

            if (!report.isSuccess()) {
                Log.getLogger().error(report.toString());
            }

            return report.isSuccess();
    }
}
