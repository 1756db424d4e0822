package edu.ucla.fsm;

/**
 * String arc label class.
 * Label whose value is an object of type String.
 */

public class StringLabel extends Label {
  /**
   * The empty string, as the regular expressions write it.
   */
  public static final StringLabel epsilon = new StringLabel("-");
  /**
   * The wildcard symbol, a plain symbol like any other.
   */
  public static final StringLabel wildcard = new StringLabel(".");

  public String value = null;

  public StringLabel(String argValue) {
    value = argValue;
  }
  public Object value() {
    return value;
  }
  public StringLabel copy() 
  {
    return new StringLabel(value);
  }
  /**
   * Casts its argument, so another Label type throws; returns this on equal values, else null.
   */
  public StringLabel unify(Label argLabel) 
  {
    if (((StringLabel) argLabel).value.equals(value))
      return this;
    return null;
  }
  /**
   * The value "-" marks epsilon.
   */
  public boolean isEpsilon() {
    return epsilon.value.equals(value);
  }
  /**
   * Order of the values.
   */
  public int compareTo(Object o) 
  {
    return value.compareTo(((StringLabel) o).value);
  }
  public boolean equals(Object obj) 
  {
    if (obj == null) 
      return false;
    if (obj == this) 
      return true;
    
    if (!(obj instanceof StringLabel)) 
      return false;

    return value.equals(((StringLabel) obj).value);
  }
  public int hashCode() {
    return value.hashCode();
  }
  public String toString() {
    return value;
  }
}
