package edu.ucla.fsm;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 *  This class applies a topological sort algorithm to a finite-state
 *  machine to produce a list, or order, such that every transition
 *  src state has a lower-rank in the list than the transition dest
 *  state.
 * 
 */

public class TopologicalSort {
  /**
   * Shared static state, so only one sort may run at a time.
   */
  static TreeSet<State>   visited = new TreeSet<State>();
  static Transition probe  = new Transition();

  public static ArrayList<State>   apply(FSM f)
    {
      ArrayList<State> order = new ArrayList<State>();
      visited.clear();
      
      for (State s : f.getInitials())
	depthFirstVisit(f, order, s);
      visited.clear();
      
      return order;
    }

  private static void depthFirstVisit(FSM f, ArrayList<State> order, State state)
    {
      visited.add(state);
      probe.src = state;
      // Uses the same src-only probe as epsilon closure to reach exactly the transitions leaving
      // this state.
      for (Transition t : f.getTransitions().tailSet(probe)) {
	if (!t.src.equals(state))
	  break;
	State dest = t.dest;
	if (visited.contains(dest))
	  continue; // already visited?
	depthFirstVisit(f, order, dest);
      }
      // Prepending after all descendants finish gives reverse postorder. The order is topological
      // only when the reachable part is acyclic; visited just stops cycles from looping forever.
      order.add(0, state);
    }
}
