package edu.ucla.fsm;

import java.util.LinkedList;

/**
 * The log semiring.
 * Addition is defined by x + y = -log(e^-x + e^-y).
 */

public class LogSemiring extends Semiring {

  /**
   * Sets Semiring's static ZERO and ONE.
   */
  public LogSemiring() {
    ZERO = new RealWeight(Double.POSITIVE_INFINITY);
    ONE = new RealWeight(0.0);
  }

  /**
   * A null side acts as identity; both null throws.
   */
  public Weight extension (Weight argWeight1, 
			   Weight argWeight2) {
    RealWeight w1 = (RealWeight) argWeight1;
    RealWeight w2 = (RealWeight) argWeight2;
    if (w1 == null && w2 != null)
      return w2;
    if (w1 != null && w2 == null)
      return w1;
    return new RealWeight(w1.doubleValue() + w2.doubleValue());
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
    RealWeight w1 = (RealWeight) argWeight1;
    RealWeight w2 = (RealWeight) argWeight2;
    if (w1 == null && w2 != null)
      return w2;
    if (w1 != null && w2 == null)
      return w1;
    // Taken from the smaller weight, so no exponential overflows: 0 and 0 give -log 2, and
    // 800 and 800 give 800 - log 2.
    double a = Math.min(w1.doubleValue(), w2.doubleValue()), b = Math.max(w1.doubleValue(), w2.doubleValue());
    return new RealWeight(a == b ? a - Math.log(2) : a - Math.log1p(Math.exp(a - b)));
  }
  public int compare (Weight argWeight1, 
		      Weight argWeight2) {
    return ((RealWeight) argWeight1).compareTo((RealWeight) argWeight2);
  }
  public Weight negInfinity(Weight argWeight1, Weight argWeight2) {
    return null;
  }
  public Weight minimum(LinkedList argList) {
    return null;
  }
}
