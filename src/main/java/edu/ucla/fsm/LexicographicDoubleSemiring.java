/*
 * Semiring over double vectors: extension adds componentwise, summary keeps the lexicographically
 * larger vector, and compare returns -1 when the first is larger. ZERO wraps a null array and ONE
 * is a zero vector of length argN. Constructing one replaces the ZERO and ONE shared through
 * Semiring.
 */
package edu.ucla.fsm;

import java.util.LinkedList;

/**
 * Lexicographic semiring over vectors of doubles.
 * Larger vectors, compared component by component, are better.
 */

public class LexicographicDoubleSemiring extends Semiring {

  public LexicographicDoubleSemiring (int argN) {
    ZERO = new LexicographicDoubleWeight(null);
    ONE = new LexicographicDoubleWeight(new double[argN]); 
  }
  
  public Weight extension (Weight argWeight1, 
			   Weight argWeight2) {
    double[] a = (double[]) ((LexicographicDoubleWeight) argWeight1).value();
    double[] b = (double[]) ((LexicographicDoubleWeight) argWeight2).value();
    // A null array absorbs, so the weight holding it is returned unchanged. Otherwise both arrays
    // must have equal length, e.g. [1, 2] and [3, -1] give [4, 1].
    if (a == null)
      return argWeight1;
    if (b == null)
      return argWeight2;
    int N = a.length;
    double[] result = new double[N];
    for (int i = 0; i < N; i++)
      result[i] = a[i] + b[i];
    return new LexicographicDoubleWeight(result);
  }
  
  public Weight inverse (Weight argWeight) {
    return null;
  }
  public Weight minus (Weight argWeight1, 
		       Weight argWeight2) {
    return null;
  }
  public Weight summary (Weight argWeight1, 
			 Weight argWeight2) {
    double[] a = (argWeight1 == null) ? null : 
      (double[]) ((LexicographicDoubleWeight) argWeight1).value();
    double[] b = (argWeight2 == null) ? null : 
      (double[]) ((LexicographicDoubleWeight) argWeight2).value();
    // Java null or a null array acts as the identity. On a tie the first argument wins, and e.g.
    // [1, 5] against [1, 7] returns the second.
    if (a == null)
      return argWeight2;
    if (b == null)
      return argWeight1;
    int N = a.length;
    for (int i = 0; i < N; i++) {
      if (a[i] > b[i]) return argWeight1;
      if (a[i] < b[i]) return argWeight2;
    }
    return argWeight1;
  }
  public int compare (Weight argWeight1, 
		      Weight argWeight2) {
    double[] a = (argWeight1 == null) ? null : 
      (double[]) ((LexicographicDoubleWeight) argWeight1).value();
    double[] b = (argWeight2 == null) ? null : 
      (double[]) ((LexicographicDoubleWeight) argWeight2).value();
    // A weight without an array ranks after any vector.
    if ((a == null) && (b == null))
      return 0;
    if ((a != null) && (b == null))
      return -1;
    if ((a == null) && (b != null))
      return 1;
    int N = a.length;
    for (int i = 0; i < N; i++) {
      if (a[i] > b[i]) return -1;
      if (a[i] < b[i]) return 1;
    }
    return 0;
  }
  public Weight negInfinity(Weight argWeight1, Weight argWeight2) {
    return null;
  }
  
  public Weight minimum(LinkedList argList) {
    return null;
  }
  public boolean equals(Weight argWeight) {
    return false;
  }
}
