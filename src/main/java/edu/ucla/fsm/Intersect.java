/*
 * Builds the product of two machines, letting a TransitionFactory decide which pairs combine. It
 * tries every transition pair, every transition of the first with each state of the second, and
 * every state of the first with each transition of the second, and drops any null product. Product
 * states are interned through the static map so that equal states share one object. Initials are
 * all pairs of initials, finals are all pairs of finals, and the result is pruned.
 */
package edu.ucla.fsm;

import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class Intersect {
  /**
   * Holds the canonical instance of each product state during one apply; it is cleared at the
   * start and end, so calls must not overlap.
   */
  static TreeMap<State, State> states = new TreeMap<State, State>();
  
  public static FSM apply(FSM argFSM1,
			  FSM argFSM2,
			  TransitionFactory argTransitionFactory) {
    Transition product = null;
    SortedSet<Transition> transitions1 = null;
    SortedSet<State> states2 = null;
    SortedSet<Transition> transitions2 = null;
    SortedSet<State> states1 = null;
    TreeSet<State> newInitials = new TreeSet<State>();
    TreeSet<State> newFinals = new TreeSet<State>();
    TreeSet<Transition> newTransitions = new TreeSet<Transition>();

    states.clear();
    transitions1 = argFSM1.getTransitions();
    transitions2 = argFSM2.getTransitions();
    states1 = null;
    
    // Enumerate transitions in first argument first ///////////////////////
    for (Transition t1 : transitions1) {
      for (Transition t2 : transitions2) {
	product = argTransitionFactory.apply(t1, t2);
	if (product != null) {
	  product.src = intern(product.src);
	  product.dest = intern(product.dest);
	  newTransitions.add(product);
	}
      }
    }
    /////////////////////////////////////////////////////////////////////////
    
    // Enumerate transitions in first argument second //////////////////////
    states2 = argFSM2.getStates();
    // Pairs each first-machine transition with a second-machine state; with 3 transitions and 2
    // states per machine, the three loops make 9 + 6 + 6 = 21 factory calls.
    for (Transition t1 : transitions1) {
      for (State s2 : states2) {
	product = argTransitionFactory.apply(t1, s2);
	if (product != null) {
	  product.src = intern(product.src);
	  product.dest = intern(product.dest);
	  newTransitions.add(product);
	}
      }
    }
    ///////////////////////////////////////////////////////////////////////
    
    // Enumerate transitions in second argument ///////////////////////////
    states1 = argFSM1.getStates();
    for (Transition t2 : transitions2) {
      for (State s1 : states1) {
	product = argTransitionFactory.apply(s1, t2);
	if (product != null) {
	  product.src = intern(product.src);
	  product.dest = intern(product.dest);
	  newTransitions.add(product);
	}
      }
    }
    /////////////////////////////////////////////////////////////////////////

    // Enumerate initials
    states1 = null;
     for (State i1 : argFSM1.getInitials()) {
      for (State i2 : argFSM2.getInitials()) {
	newInitials.add(intern(new State(i1, i2)));
      }
    }
    /////////////////////////////////////////////////////////////////////////

    // Enumerate finals
    for (State f1 : argFSM1.getFinals()) {
      for (State f2 : argFSM2.getFinals()) {
	newFinals.add(intern(new State(f1, f2)));
      }
    }
    states.clear();
    /////////////////////////////////////////////////////////////////////////
    
    FSM newFSM = new FSM(newInitials, newFinals, newTransitions);
    newFSM.prune();
    return newFSM;
  }

  /**
   * Returns the stored state equal to argState, first storing argState if none is there.
   */
  private static State intern(State argState) {
    if (states.containsKey(argState))
      return states.get(argState);
    states.put(argState, argState);
    return argState;
  }
}
