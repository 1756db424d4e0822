package edu.ucla.fsm;

import cern.colt.Arrays;

// weights defined on arrays of boolean.

public class BooleanArrayWeight extends Weight {

    public boolean[] value = null;

    public BooleanArrayWeight(boolean[] value) {
	this.value = value;
    }

    /** returns a boolean[]. */

    public Object value() {
	return value;
    }

    /**
     * Orders null first, then shorter arrays, then true before false at the first differing index,
     * e.g. {true,false} < {false,true}. A non-BooleanArrayWeight argument ends the process.
     */
    public int compareTo(Object w) {
	if (!(w instanceof BooleanArrayWeight))
	    System.exit(1);
	BooleanArrayWeight vw = (BooleanArrayWeight)w;

	if (value == null && vw.value == null)
	    return 0;
	if (value == null && vw.value != null)
	    return -1;
	if (value != null && vw.value == null)
	    return 1;

	if (value.length < vw.value.length)
	    return -1;
	if (value.length > vw.value.length)
	    return 1;
	
	for (int i=0; i<value.length; i++) {
	    if (value[i] && !vw.value[i])
		return -1;
	    if (!value[i] && vw.value[i])
		return +1;
	}

	return 0;
    }

    public String toString() {
	if (value == null)
	    return "-";
	return Arrays.toString(value);
    }

    public boolean equals(Object obj) {
	if(obj == null)
	    return false;
	if(obj == this)
	    return true;
	if (!(obj instanceof BooleanArrayWeight))
	    return false;

	BooleanArrayWeight vobj = (BooleanArrayWeight)obj;
	return java.util.Arrays.equals(value, vobj.value);
    }

    /**
     * Adds 31*i for each true index, so index 0 adds nothing: {true} and {false} both hash to 7,
     * as does a null array. Equal arrays always hash equal.
     */
    public int hashCode() {
	int f = 7;
	for (int i=0; value != null && i<value.length; i++)
	    if (value[i])
		f += (31*i);
	return f;
    }
}
