package edu.ucla.fsm;

import java.util.LinkedList;

/**
 * RealSemiring combines RealWeights with ordinary multiplication and addition.
 */
public class RealSemiring extends Semiring {
  /**
   * Sets the shared Semiring ZERO and ONE to the identities of summary and extension respectively.
   */
  public RealSemiring() {
    ZERO = new RealWeight(0);
    ONE = new RealWeight(1);
  }
  /**
   * Product of the two weights. A null side counts as absent, and the other operand itself is
   * returned, not a copy. At least one operand must be non-null.
   */
  public Weight extension(Weight a, Weight b) {
    RealWeight aa = (RealWeight)a;
    RealWeight bb = (RealWeight)b;
    // if no weight defined for one of them, use the other one:
    if (aa == null && bb != null) return bb;
    if (aa != null && bb == null) return aa;
    // else, return product:
    return new RealWeight(aa.doubleValue()*bb.doubleValue());
  }
  /**
   * Sum of the two weights, with the same rule for null operands as extension.
   */
  public Weight summary(Weight a, Weight b) {
    RealWeight aa = (RealWeight)a;
    RealWeight bb = (RealWeight)b;
    if (aa == null && bb != null) return bb;
    if (aa != null && bb == null) return aa;
    return new RealWeight(aa.doubleValue()+bb.doubleValue());
  }

  public Weight inverse(Weight a) { return null;   }
  public Weight minus(Weight a, Weight b) { return null;   }
  public int compare(Weight a, Weight b) {
    RealWeight aa = (RealWeight)a;
    RealWeight bb = (RealWeight)b;
    return aa.compareTo(bb);
  }
  public Weight negInfinity(Weight a, Weight b) { return null; }
  public Weight minimum(LinkedList l) { return null; }
}
