/*
 * Computes the semiring-summarized weight of the paths from initial to final states of an acyclic
 * machine, relaxing each state's outgoing transitions in topological order. The per-state values
 * stay in the static map d, which getCosts exposes until the next call clears it.
 */
package edu.ucla.fsm;

import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Maintains a shortest-path data structure over an acyclic machine.
 */

public class DagBestPath {
    
    static TreeMap<State,Weight> d = new TreeMap<State,Weight>();
    static Transition probe = new Transition(null,null,null,null,null);

    public static Weight bp(FSM fsm, Semiring SR) {

	ArrayList order = TopologicalSort.apply(fsm);
	TreeSet<Transition> transitions = fsm.getTransitions();
        State p = null;
        State r = null;
        Weight dr, dp;

	d.clear();

	// initialize shortest path to initial states to weight for epsilon.

	for (State q : fsm.getInitials()) 
	    d.put(q, Semiring.ONE);

	for (Object ob : order) {

	    p = (State)ob;
	    // Topological order processes every predecessor of p first, so dp is already complete
	    // here; it is null for a state that no initial state reaches.
	    dp = d.get(p);
	    probe.src = p;

	    for (Transition t : transitions.tailSet(probe)) {
		
		if (!t.src.equals(p)) break;

		r = t.dest;
		dr = d.get(r);
		d.put(r, dr == null ? SR.extension(dp,t.weight) : SR.summary(dr,SR.extension(dp,t.weight)));
	    }
	}
	// Returns null when the machine has no final states.
	Weight finalDist = null;
	for (State q : fsm.getFinals()) {
	    finalDist = finalDist == null ? d.get(q) : SR.summary(finalDist,d.get(q));
	}
	return finalDist;
    }

    public static TreeMap<State,Weight> getCosts() { return d; }
}
