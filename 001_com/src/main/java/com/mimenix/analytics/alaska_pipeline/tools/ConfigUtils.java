/*
 * Static helpers that read the nested "alaska" section of a parsed configuration map, and that
 * validate raw configuration JSON against a versioned schema held in a Schemas map. The three
 * alaska getters assume the section exists, while checkFeature tolerates missing levels and
 * defaults to false.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import com.mimenix.analytics.rules.Log;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

import java.util.Map;

public class ConfigUtils {

    public static Object getAlaskaConfig(Map cfg, String key) {
        Map m = (Map)cfg.get("alaska");
        return m.get(key);
    }
    public static boolean existsAlaskaConfig(Map cfg, String key){
    	Map m = (Map)cfg.get("alaska");
    	return (m.containsKey(key));
    }
    public static int getAlaskaConfigInt(Map cfg, String key){
    	Map m = (Map)cfg.get("alaska");
    	// The value is unboxed, so the entry must be an Integer; an absent key gives null, and the
    	// unboxing then throws.
    	return (Integer) m.get(key);
    }
    public static boolean verifyConfig(String configVersion, Schemas schemaMap, String configFileContents) throws Exception {
            // Schemas are keyed by file name without extension, so version "2" looks up
            // "pipeline_config-2"; an unknown version is logged and reported as invalid rather
            // than thrown.
            if (null != schemaMap.get("pipeline_config" + "-" + configVersion)) {

                JsonNode validator = JsonLoader.fromString(schemaMap.get("pipeline_config" + "-" + configVersion));
                JsonSchemaFactory factory = JsonSchemaFactory.byDefault();
                JsonSchema schema = factory.getJsonSchema(validator);

                JsonNode data = JsonLoader.fromString(configFileContents);

                ProcessingReport report = schema.validate(data);

                if (!report.isSuccess()) {
                    // Each validation message is logged on its own before false is returned.
                    for (Object o : report) {
                        Log.getLogger().error(o.toString());
                    }
                    return false;
                }
                return true;
            } else {
                Log.getLogger().error("Unable to load schemaMap for config version " + configVersion + ". Check schema configuration.");
                return false;
            }
    }

    public static boolean checkFeature(Map conf, String feature) {
        if (conf == null) {
            return false;
        }
        Map alaskaConfig = (Map) conf.get("alaska");
        if (alaskaConfig == null) {
            return false;
        }
        Map<String, Boolean> features = (Map) alaskaConfig.get("features");
        if (features == null) {
            return false;
        }
        // A feature flag that is absent from the features map counts as disabled.
        if (features.get(feature) != null) {
            return features.get(feature).booleanValue();
        }
        return false;
    }
}
