/*
 * Unrolls a machine to argN steps, level by level from the initial states. Each transition leaving
 * the current frontier is rebuilt by F with its step index, and its destination joins the next
 * frontier. Initials are paired with counter 0 and finals with counter argN. Product states are
 * interned so that equal ones share an object, and the result is then pruned.
 */
package edu.ucla.fsm;

import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class IntersectWithSigmaN extends Intersect {

  static TransitionFactorySigmaN F = new TransitionFactorySigmaN();

  /**
   * Hides Intersect's map with its own, used only by this apply and cleared when it returns.
   */
  static TreeMap<State, State> states = new TreeMap<State, State>();
  /**
   * Q is the frontier being expanded and R collects the next one; as TreeSets, both merge
   * duplicate states.
   */
  static TreeSet<State> Q = new TreeSet<State>();
  static TreeSet<State> R = new TreeSet<State>();
  static Transition probe = new Transition();
  
  public static FSM apply(FSM argFSM, int argN) {
    State newSource = null;
    TreeSet<State> newInitials = new TreeSet<State>();
    TreeSet<State> newFinals = new TreeSet<State>();
    TreeSet<Transition> newTransitions = new TreeSet<Transition>();
    TreeSet<Transition> oldTransitions = argFSM.getTransitions();
    Transition newTransition = null;
    SortedSet<Transition> successors = null;
    
    states.clear();
    Q.clear();
    R.clear();
    for (State s : argFSM.getInitials()) {
      Q.add(s);
    }
    // With argN 0 no transitions are built, and the result has only (state, 0) initials and
    // finals.
    for (int n = 0; n < argN; n++) {
      for (State s : Q) {
	probe.src = s;
	successors = oldTransitions.tailSet(probe);
	for (Transition t : successors) {
	  if (! t.src.equals(s))
	    break;
	  newTransition = F.apply(t, n);
	  if (states.containsKey(newTransition.src))
	    newTransition.src = states.get(newTransition.src);
	  else 
	    states.put(newTransition.src, newTransition.src);
	  if (states.containsKey(newTransition.dest))
	    newTransition.dest = states.get(newTransition.dest);
	  else 
	    states.put(newTransition.dest, newTransition.dest);
	  newTransitions.add(newTransition);
	  R.add(t.dest);
	}
      }
      Q.clear();
      Q.addAll(R);
      R.clear();
    }
    for (State s : argFSM.getInitials()) {
      newSource = new State(s, new State(0));
      if (states.containsKey(newSource)) 
	newSource = states.get(newSource);
      else
	states.put(newSource, newSource);
      newInitials.add(newSource);
    }
    for (State s : argFSM.getFinals()) {
      newSource = new State(s, new State(argN));
      if (states.containsKey(newSource)) 
	newSource = states.get(newSource);
      else
	states.put(newSource, newSource);
      newFinals.add(newSource);
    }
    states.clear();
    Q.clear();
    R.clear();
    FSM newFSM = new FSM(newInitials, newFinals, newTransitions);
    newFSM.prune();
    return newFSM;
  }
}
