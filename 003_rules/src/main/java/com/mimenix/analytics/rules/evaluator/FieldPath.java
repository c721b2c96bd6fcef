/*
 * Dotted field path made of segments, each a name with optional array indices, as in a.b[0].c. A
 * path checks itself against a JSON-schema-style map by walking nested properties maps one segment
 * at a time; paths whose type is not SYSTEM skip that check.
 */
package com.mimenix.analytics.rules.evaluator;

import com.google.common.base.Joiner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FieldPath implements Serializable {


  public static enum PathType {
    SYSTEM, USER_DEFINED
  }

  private List<FieldPathSegment> segments;
  /**
   * Both constructors set SYSTEM and no method here changes it.
   */
  protected PathType pathType;

  public FieldPath() {
    this.segments = new ArrayList<FieldPathSegment>();
    this.pathType = PathType.SYSTEM;
  }

  public FieldPath(FieldPathSegment... segments) {
    this.segments = new ArrayList<FieldPathSegment>();
    this.pathType = PathType.SYSTEM;
    for (FieldPathSegment seg : segments) {
      addSegment(seg);
    }
  }

  public PathType getPathType() {
    return pathType;
  }

  public void addSegment(FieldPathSegment seg) {
    segments.add(seg);
  }

  public List<FieldPathSegment> getSegments() {
    return segments;
  }

  /**
   * Joins segment strings with dots, so segments a and b[2] give a.b[2].
   */
  public String toString() {
    List<String> ss = new ArrayList<String>();
    for (FieldPathSegment s : segments) {
      ss.add(s.toString());
    }
    return Joiner.on(".").join(ss);
  }

  /**
   * Throws a RuntimeException naming the whole path and message type when a segment name is
   * missing from the current properties map, when the path goes deeper than the schema has
   * properties, or when an indexed segment's schema type is not array.
   */
  public void verifyAgainstSchema(String messageType, Map schema) {
    if (pathType != PathType.SYSTEM) {
      return;
    }

    // Starts from the schema's top-level properties map.
    Map root = (Map)schema.get("properties");
    Map node = root;
    for (FieldPathSegment seg : segments) {
      if (node == null) {
        String msg = String.format("Invalid property %s for %s message type", toString(), messageType);
        throw new RuntimeException(msg);
      }
      String name = seg.segmentWithoutArrays();

      if (!node.containsKey(name)) {
        String msg = String.format("Invalid property %s for %s message type", toString(), messageType);
        throw new RuntimeException(msg);
      }

      List<Integer> arrayRefs = seg.getArrayReferences();
      Map namedProp = (Map)node.get(name);
      if (arrayRefs.size() > 0) {
        for (Integer index : arrayRefs) {
          String type = (String)namedProp.get("type");
          if (!"array".equals(type)) {
            String msg = String.format("Invalid property %s for %s message type, object is not an array",
                toString(), messageType);
            throw new RuntimeException(msg);
          }
          // namedProp does not change inside this loop, so each index repeats the same array check
          // and lands on the same properties map.
          node = (Map)namedProp.get("properties");
        }
      }
      else {
        node = (Map)namedProp.get("properties");
      }
    }
  }

}
