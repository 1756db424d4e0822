/*
 * Integer-valued weight whose ordering, equality and hashing are all based on the wrapped int.
 */
package edu.ucla.fsm;

/**
 * Integer weight class.
 * Weight whose value is an object of type Integer.
 */

public class IntegerWeight extends Weight {
  Integer value = null;
  
  
  public IntegerWeight(int argValue){
    value = new Integer(argValue);
  }
  
  public Object value() {
    return value;
  }
  
  public int intValue() {
    return value.intValue();
  }
  
  public String toString() {
    return value.toString();
  }
  
  /**
   * A null or non-IntegerWeight argument ends the whole JVM with status 1 rather than throwing.
   */
  public int compareTo(Object argObject) {
    IntegerWeight myIntegerWeight = null;
   
    if (argObject == null) {
      System.exit(1);
    } else {
      if (! (argObject instanceof IntegerWeight)) {
	System.exit(1);
      }
    }
    myIntegerWeight = (IntegerWeight) argObject;
    
    // Otherwise orders ascending by value, e.g. 3 against 5 gives a negative result.
    return value.compareTo((Integer) myIntegerWeight.value());
  }

  
  public boolean equals(Object obj) {
    if (obj == null) 
      return false;
    if (obj == this) 
      return true;
    
    if (!(obj instanceof IntegerWeight)) 
      return false;
    
    IntegerWeight otherWeight = (IntegerWeight) obj;

    return value.equals(otherWeight.value);
  }
  
  
  /**
   * The int value itself serves as the hash, so equal weights hash alike.
   */
  public int hashCode() {
    return value.intValue();
  }

}
