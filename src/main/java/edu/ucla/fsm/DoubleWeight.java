/*
 * Wraps a double as a Weight; ordering, equality and hashing all delegate to Double, so NaN equals
 * itself and 0.0 differs from -0.0.
 */
package edu.ucla.fsm;

public class DoubleWeight extends Weight {

    Double value = null;

    public DoubleWeight(double number) {
	value = new Double(number);
    }

    /** returns a Double. */

    public Object value() {
	return value;
    }

    public double doubleValue() {
	return value.doubleValue();
    }

    public String toString() {
	return value.toString();
    }

    public int compareTo(Object ww) {

	// Comparing with null or with a non-DoubleWeight ends the JVM with status 1 instead of
	// throwing.
	if (ww == null || !(ww instanceof DoubleWeight))
	    System.exit(1);
	DoubleWeight w = (DoubleWeight)ww;
	return value.compareTo((Double)w.value());
    }

    public boolean equals(Object obj) {
	if(obj == null)
	    return false;
	if(obj == this)
	    return true;
	if(!(obj instanceof DoubleWeight))
	    return false;

	DoubleWeight objw = (DoubleWeight)obj;
	return value.equals(objw.value);
    }

    public int hashCode() {
	return value.hashCode();
    }
}
