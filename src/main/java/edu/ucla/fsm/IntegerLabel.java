/*
 * Integer-valued arc label in which a null value stands for epsilon; labels are ordered by integer
 * value and unify only when their values are equal.
 */
package edu.ucla.fsm;

/**
 * Integer arc label class.
 * Label whose value is an object of type Integer.
 */

public class IntegerLabel extends Label {
  public Integer value = null;
  
  public IntegerLabel(int argValue) {
    value = new Integer(argValue);
  }
  public IntegerLabel(Integer argValue) {
    value = argValue;
  }
  public Object value() {
    return value;
  }
  public int intValue() {
    return value.intValue();
  }
  public IntegerLabel copy() 
  {
    return new IntegerLabel(value);
  }
  /**
   * Returns this label itself on a match and null otherwise; the argument must be an IntegerLabel.
   */
  public IntegerLabel unify(Label argLabel) 
  {
    if (((IntegerLabel) argLabel).value().equals(value))
      return this;
    return null;
  }
  public boolean isEpsilon() {
    return value == null;
  }
  /**
   * Both labels need non-null values, since each is unboxed before comparing.
   */
  public int compareTo(Object o) 
  {
    int thisVal = value.intValue();
    int anotherVal = ((IntegerLabel) o).intValue();
    return((thisVal<anotherVal ? -1 : (thisVal==anotherVal ? 0 : 1)));
  }
  public boolean equals(Object obj) 
  {
    if (obj == null) 
      return false;
    if (obj == this) 
      return true;
    
    if (!(obj instanceof IntegerLabel)) 
      return false;

    // Objects.equals makes two epsilon labels equal.
    if (!java.util.Objects.equals(((IntegerLabel) obj).value, value))
      return false;

    return true;
  }
  public String toString() {
    if (value == null)
      return new String("null");
    else
      return value.toString();
  }
}
