package edu.ucla.fsm;

import java.util.LinkedList;

/**
 * The log semiring.
 * Addition is defined by x + y = -log(e^-x + e^-y).
 */

public class LogSemiring extends Semiring {

  /**
   * These hide Semiring's static ZERO and ONE rather than setting them.
   */
  public RealWeight ZERO = new RealWeight(Double.POSITIVE_INFINITY);
  public RealWeight ONE = new RealWeight(0.0);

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
    // e.g. 0 and 0 give -log 2 ≈ -0.693; for 800 and 800, exp underflows to 0, giving +infinity.
    return new RealWeight(-Math.log(Math.exp(-w1.doubleValue()) + Math.exp(-w2.doubleValue())));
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
