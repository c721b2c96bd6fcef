/*
 * Looks up the value a FieldPath names inside a rule evaluation context and reports it as a Match,
 * which is either a hit carrying a value or a miss. Paths whose text starts with # are read as one
 * flat key from the context's user-defined map; others are walked segment by segment through
 * nested Maps and Lists of the event object. A missing key, wrong node kind or out-of-range index
 * gives a failed Match, not an exception.
 */
package com.mimenix.analytics.rules.evaluator;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FieldPathResolver implements Serializable {

  public static class Match {
    private boolean matched;
    private Object value;

    public static Match matched(Object o) {
      Match m = new Match();
      m.matched = true;
      m.value = o;
      return m;
    }

    public static Match failed() {
      Match m = new Match();
      m.matched = false;
      return m;
    }

    public boolean isMatched() {
      return matched;
    }

    /**
     * Widens Integer values to Long so callers see whole numbers as one type; other values pass
     * through.
     */
    public Object getValue() {
      if (value instanceof Integer) {
        return ((Integer) value).longValue();
      }
      else {
        return value;
      }
    }
  }

  public static int MAX_SEGMENTS = 20;

  protected FieldPath path;

  public FieldPathResolver(FieldPath p) {
    this.path = p;
  }

  public String getPath() {
    return path.toString();
  }

  public Match getValue(RuleEvalContext ruleCtx) {
    if (ruleCtx == null) {
      return Match.failed();
    }

    Object root = ruleCtx.getObj();
    // Null and empty paths fail.
    if (path == null || path.getSegments().size() == 0) {
      return Match.failed();
    }

    // The whole dotted text, with the #, is the key, so a path #x.y looks up "#x.y" and never
    // walks nested maps.
    if (getPath().startsWith("#")) {
      Map userDefinedObj = ruleCtx.getUserDefinedObj();
      if (userDefinedObj.containsKey(getPath())) {
        return Match.matched(userDefinedObj.get(getPath()));
      }
      else {
        return Match.failed();
      }
    }

    Object node = root;
    int segmentIndex = 0;
    int maxSegment = path.getSegments().size() - 1;
    for (FieldPathSegment segment : path.getSegments()) {
      if (node instanceof Map) {
        Map objNode = (Map)node;
        if (!objNode.containsKey(segment.segmentWithoutArrays())) {
          return Match.failed();
        }
        node = objNode.get(segment.segmentWithoutArrays());
        // Every segment but the last must lead to a Map or List; for a.b where a holds a string,
        // the walk fails at a.
        if (segmentIndex != maxSegment) {
          if (!(node instanceof Map) && !((node instanceof List))) {
            return Match.failed();
          }
        }
        // Indices apply in order, so b[1][0] takes element 1 of b, then element 0 of that; a node
        // that stops being a List before the indices run out fails.
        if (node instanceof List) {
          if (segment.getArrayReferences().size() > 0) {
            for (int index : segment.getArrayReferences()) {
              if (node instanceof List) {
                List list = (List)node;
                try {
                  // Negative or too-large indices fail through the catch below.
                  node = list.get(index);
                }
                catch (IndexOutOfBoundsException ie) {
                  return Match.failed();
                }
              } else {
                return Match.failed();
              }
            }
          }
        }
        else if (segment.getArrayReferences().size() != 0) {
          // Indices on a segment whose value is not a List fail.
          return Match.failed();
        }
        if (segmentIndex == maxSegment) {
          // The last segment may yield any value, including a Map, a List or a null stored under
          // the key.
          return Match.matched(node);
        }
        else {
          // After indexing, the node may be neither a Map nor a List; the next iteration then
          // fails.
          segmentIndex++;
        }
      }
      else {
        return Match.failed();
      }
    }
    // Only reached if the loop ends without returning, which the last-segment check prevents for
    // non-empty paths.
    return Match.failed();
  }

}
