package com.mimenix.analytics.rules;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

public class JSONUtils {
  private static final ObjectMapper MAPPER = new ObjectMapper();

  /**
   * Parses JSON object text into a Map of Maps, Lists, Strings, numbers and Booleans.
   */
  public static Map parseJSON(String json) {
    try {
      return MAPPER.readValue(json, Map.class);
    } catch (IOException e) {
      throw new RuntimeException("Invalid JSON: " + e.getMessage(), e);
    }
  }
}
