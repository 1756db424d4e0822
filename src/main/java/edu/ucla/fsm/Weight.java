/*
 * Abstract, comparable and serializable transition weight whose value, text, equality and hash all
 * come from subclasses.
 */
package edu.ucla.fsm;

import java.io.Serializable;

/**
 * A weight for one transition.
 */
public abstract class Weight implements Comparable, Serializable {

   public abstract Object value();

   public abstract String toString();

   public abstract boolean equals(Object x); 

  public abstract int hashCode();
  
}
