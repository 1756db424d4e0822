/*
 * Int-vector weight ordered so that the lexicographically larger vector sorts first, matching
 * LexicographicSemiring.compare.
 */
package edu.ucla.fsm;

import cern.colt.Arrays;

/**
 * Lexicographic weight class.
 * The weight is a vector of integers.
 */

public class LexicographicWeight extends Weight {
  int[] value = null;
  
  
  public LexicographicWeight(int argN){
    value = new int[argN];
  }

  public LexicographicWeight(int[] argValue){
    value = argValue;
  }
  
  public Object value() {
    return value;
  }
  
  /**
   * Walks this vector's length, so the argument must be at least as long; equal vectors give 0.
   */
  public int compareTo(Object argObject) {
    int[] a = 
      (int[]) 
      ((LexicographicWeight) argObject).value();
    int[] b = value;
    for (int i = 0; i < value.length; i++) {
      if (b[i] > a[i]) return -1;
      if (b[i] < a[i]) return 1;
    }
    return 0;
  }

  /**
   * Copies the array, so the copy can change independently.
   */
  public LexicographicWeight copy() {
    int[] b = new int[value.length];
    System.arraycopy(value, 0, b, 0, value.length);
    return new LexicographicWeight(b);
  }

  public String toString() {
    return Arrays.toString(value);
  }

  
  public boolean equals(Object obj) {
    if (obj == null) 
      return false;
    if (obj == this) 
      return true;
    
    if (!(obj instanceof LexicographicWeight)) 
      return false;
    
    LexicographicWeight otherWeight = (LexicographicWeight) obj;

    return java.util.Arrays.equals(value, otherWeight.value);
  }
  
  
  /**
   * The hash is 7 plus 31 times the component sum, e.g. [1, 2] gives 100. Equal arrays give equal
   * hashes, though reordered components collide.
   */
  public int hashCode() {
    int hash = 7;
    for (int i = 0; i < value.length; i++)
      hash = hash + 31 * value[i];
    return hash;
  }
}
