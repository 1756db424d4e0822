package edu.ucla.fsm;

import java.io.Serializable;

/**
 * Arc-label class 
 * Superclass for string, integer, and integer-pair arc-label classes.
 */

public abstract class Label implements Comparable, 
				       Serializable {

  public boolean changed = false;
  public abstract Object value();
  public abstract Label copy();
  /**
   * Returns a matching label, or null when the two do not unify.
   */
  public abstract Label unify(Label argLabel);
  public abstract boolean isEpsilon();
  public abstract String toString();
}
