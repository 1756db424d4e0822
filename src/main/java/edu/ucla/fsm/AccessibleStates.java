/*
 * Finds every state reachable from the fsm's initial states, one layer per round: each round scans
 * the outgoing transitions of the states found in the round before, and stops when a round finds
 * nothing new. All working sets are static and shared between calls, so the returned set is the
 * same object that the next call clears and refills.
 */
package edu.ucla.fsm;

import java.util.TreeSet;

/**
 * Computes accessible states by walking the fsm's sorted transition set
 * directly.
 */

public class AccessibleStates {
    static TreeSet<State> accessible = new TreeSet<State>();
    static TreeSet<State> visited = new TreeSet<State>();
    static TreeSet<State> discovered = new TreeSet<State>();
    static TreeSet<Transition> transitions = null;
    static Transition probe = new Transition();

    public static TreeSet<State> apply(FSM fsm) {
	accessible.clear();
        discovered.clear();
	transitions = fsm.getTransitions();

	for (State q : fsm.getInitials()) {
            accessible.add(q);
            discovered.add(q);
        }

        while (!discovered.isEmpty()) {
            visited.clear();
            visited.addAll(discovered);
            discovered.clear();

	    for (State p : visited) {
                probe.src = p;
                // The loop assumes this tail set begins at p's outgoing transitions, and it stops
                // at the first transition from another state.
                for (Transition t : transitions.tailSet(probe)) {
                    if (!t.src.equals(p)) break;
                    State q = t.dest;
                    // Testing accessible, not visited, means each state is discovered only once,
                    // so there are at most as many rounds as states.
                    if (!accessible.contains(q)) {
                        accessible.add(q);
                        discovered.add(q);
                    }
                }
	    }
	}
	visited.clear();
        discovered.clear();
	return accessible;
    }

    public static void main(String args[]) throws Exception {}
}
