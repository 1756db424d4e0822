/*
 * Base for building product transitions from a pair of transitions, or from a transition paired
 * with a fixed state; the default one-sided forms return null, and isEpsilon returns false.
 */
package edu.ucla.fsm;

public abstract class TransitionFactory {
  public static State    src = null;
  public static State    dest = null;
  public static Transition   t = null; 
  public static Label    input = null;
  public static Label    output = null;
  public static Weight      weight = null;

  public abstract Transition apply(Transition s, Transition t);
  public Transition apply(Transition t, State s1) { return null; }
  public Transition apply(State s0, Transition t) { return null; }
  public boolean   isEpsilon(Transition t) { return false; }
}
