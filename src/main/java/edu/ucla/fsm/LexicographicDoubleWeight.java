/*
 * Double-vector weight ordered so that the lexicographically larger vector sorts first, matching
 * the semiring's compare.
 */
package edu.ucla.fsm;

import cern.colt.Arrays;

/**
 * Lexicographic weight class.
 * The weight is a vector of doubles.
 */

public class LexicographicDoubleWeight extends Weight {
  double[] value = null;
  
  
  public LexicographicDoubleWeight(int argN){
    value = new double[argN];
  }

  public LexicographicDoubleWeight(double[] argValue){
    value = argValue;
  }
  
  public Object value() {
    return value;
  }
  
  /**
   * Walks this vector's length, so the argument must be at least as long; [2, 0] against [1, 9]
   * gives -1.
   */
  public int compareTo(Object argObject) {
    double[] a = 
      (double[]) 
      ((LexicographicDoubleWeight) argObject).value();
    double[] b = value;
    int N = value.length;
    for (int i = 0; i < N; i++) {
      if (b[i] > a[i]) return -1;
      if (b[i] < a[i]) return 1;
    }
    return 0;
  }

  /**
   * Copies the array, so the copy can change without touching this weight.
   */
  public LexicographicDoubleWeight copy() {
    double[] b = new double[value.length];
    System.arraycopy(value, 0, b, 0, value.length);
    return new LexicographicDoubleWeight(b);
  }

  public String toString() {
    return Arrays.toString(value);
  }

  
  public boolean equals(Object obj) {
    if (obj == null) 
      return false;
    if (obj == this) 
      return true;
    
    if (!(obj instanceof LexicographicDoubleWeight)) 
      return false;
    
    LexicographicDoubleWeight otherWeight = 
      (LexicographicDoubleWeight) obj;

    return java.util.Arrays.equals(value, otherWeight.value);
  }
  
  
  /**
   * Adds 31 times each component's ceiling to 7, e.g. [0.5, 2.0] gives 7 + 31 + 62 = 100; equal
   * arrays give equal hashes.
   */
  public int hashCode() {
    int hash = 7;
    for (int i = 0; i < value.length; i++)
      hash = hash + 31 * (int) (Math.ceil(value[i]));
    return hash;
  }
}
