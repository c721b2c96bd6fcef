package com.mimenix.analytics.alaska_pipeline.tools;

import com.mimenix.analytics.rules.Log;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON text to and from maps and lists. Whole numbers that fit stay Integer.
 */
public class JsonUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Returns null, after logging, when the text is not a JSON object.
     */
    public static Map parseJSON(String json) {
        try {
            return MAPPER.readValue(json, Map.class);
        } catch (IOException e) {
            Log.getLogger().error("Unable to parse JSON object: " + e.getMessage());
            return null;
        }
    }

    public static List parseJSONArray(String json) throws IOException {
        return MAPPER.readValue(json, List.class);
    }

    public static String parseMap(Map map) {
        try {
            return MAPPER.writeValueAsString(map);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("Unable to write JSON: " + e.getMessage(), e);
        }
    }
}
