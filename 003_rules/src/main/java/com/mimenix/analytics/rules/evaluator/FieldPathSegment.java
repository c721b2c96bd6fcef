/*
 * One path segment: a field name plus the array indices that follow it, in order. toString
 * rebuilds the text form, so name x with indices 0 and 2 prints as x[0][2].
 */
package com.mimenix.analytics.rules.evaluator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldPathSegment implements Serializable {

  private String segment;
  private List<Integer> arrayReferences;

  public FieldPathSegment(String segment) {
    this.arrayReferences = new ArrayList<Integer>();
    this.segment = segment;
  }

  public FieldPathSegment(String segment, Integer... arrayRefs) {
    this.arrayReferences = new ArrayList<Integer>();
    this.segment = segment;
    for (int i : arrayRefs) {
      arrayReferences.add(i);
    }
  }

  public void addArraySegment(Integer i ) {
    arrayReferences.add(i);
  }

  public List<Integer> getArrayReferences() {
    return arrayReferences;
  }

  /**
   * Returns the bare name, which map and schema lookups use.
   */
  public String segmentWithoutArrays() {
    return segment;
  }

  public String fullSegment() {
    return toString();
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(segment);
    for (Integer i : arrayReferences) {
      sb.append("[");
      sb.append(i.toString());
      sb.append("]");
    }
    return sb.toString();
  }
}
