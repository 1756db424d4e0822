/*
 * Semiring over int vectors that uses Java null as ZERO and a fresh zero vector of length N as
 * ONE. ZERO and ONE are checked by reference, so a separate all-zero vector goes through the
 * normal sum, with the same result. Building another semiring replaces the ZERO and ONE shared
 * through Semiring, which changes these checks.
 */
package edu.ucla.fsm;

import java.util.LinkedList;

/**
 * Lexicographic semiring over vectors of integers.
 * Larger vectors, compared component by component, are better.
 */

public class LexicographicSemiring extends Semiring {
  int N = 0;
  public LexicographicSemiring (int argN) {
    N = argN;
    ZERO = null;
    ONE = new LexicographicWeight(new int[N]); 
  }
  
  public Weight extension (Weight argWeight1, 
			   Weight argWeight2) {
    LexicographicWeight w1 = (LexicographicWeight) argWeight1;
    LexicographicWeight w2 = (LexicographicWeight) argWeight2;
    // ZERO absorbs. Otherwise the vectors add componentwise over the first argument's length, e.g.
    // [1, 0] and [0, 2] give [1, 2].
    if ((w1 == ZERO) || (w2 == ZERO))
      return ZERO;
    if (w1 == ONE)
      return w2;
    if (w2 == ONE)
      return w1;
    int[] a = (int[]) w1.value();
    int[] b = (int[]) w2.value();
    int N = a.length;
    int[] result = new int[N];
    for (int i = N-1; i >= 0; i--)
      result[i] = a[i] + b[i];
    return new LexicographicWeight(result);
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
    LexicographicWeight w1 = (LexicographicWeight) argWeight1;
    LexicographicWeight w2 = (LexicographicWeight) argWeight2;
    // ZERO is the identity. Otherwise the first differing component decides, and ties return the
    // first argument.
    if (w1 == ZERO) 
      return w2;
    if (w2 == ZERO)
      return w1;
    int[] a = (int[]) w1.value();
    int[] b = (int[]) w2.value();
    int N = a.length;
    for (int i = 0; i < N; i++) {
      if (a[i] != b[i])
	return a[i] > b[i] ? argWeight1 : argWeight2;
    }
    return argWeight1;
  }

  public int compare (Weight argWeight1, 
		      Weight argWeight2) {
    LexicographicWeight w1 = (LexicographicWeight) argWeight1;
    LexicographicWeight w2 = (LexicographicWeight) argWeight2;

    // Returns -1 when the first vector is better, e.g. [2, 0] against [1, 9], and ranks ZERO last.
    if (w1 == w2)
      return 0;
    if (w1 == ZERO)
      return 1;
    if (w2 == ZERO)
      return -1;

    int[] a = (int[]) w1.value();
    int[] b = (int[]) w2.value();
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
