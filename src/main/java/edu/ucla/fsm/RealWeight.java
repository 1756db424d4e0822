/*
 * Wraps a double as a weight that is ordered, compared and hashed by its Double value.
 */
package edu.ucla.fsm;

/**
 * RealWeight encapsulates a Double.
 */
public class RealWeight extends Weight {
  Double value = null;
  public RealWeight(double i) {
    value = new Double(i);
  }
  public Object value() {
    return value;
  }
  public double doubleValue() {
    return value.doubleValue();
  }
  public String toString() {
    return value.toString();
  }
  public int compareTo(Object o) {
    if (o == null || !(o instanceof RealWeight)) {
      // A null or non-RealWeight argument ends the process with status 1.
      System.exit(1);
    }
    RealWeight os = (RealWeight)o;
    return value.compareTo((Double)os.value());
  }

  public boolean equals(Object o) {
    if (o == null) return false;
    if (o == this) return true;
    if (!(o instanceof RealWeight)) return false;
    RealWeight s = (RealWeight)o;
    return value.equals(s.value);
  }
  public int hashCode() {
    // Equal values get equal hashes, but nearby ones collide: 0.2 and 0.9 both give 1.
    return (int)Math.ceil(value);
  }
}
