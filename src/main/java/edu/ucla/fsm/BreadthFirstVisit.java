package edu.ucla.fsm;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Computes the breadth-first distance from the initial states for every
 * reachable state.
 */
public class BreadthFirstVisit {
    
    static TreeSet<State> Q = new TreeSet<State>();
    static TreeMap<State, Integer> d = new TreeMap<State, Integer>();

    static Transition probe = new Transition(null,null,null,null,null);

    /**
     * Returns the static map, which the next call clears. Initial states get distance 0.
     */
    public static TreeMap apply(FSM fsm) {

	Q.clear();
	d.clear();

	for (State q : fsm.getInitials()) {
	    Q.add(q);
	    d.put(q, new Integer(0));
	}
	breadthFirstVisit(fsm,Q);
        Q.clear();
	return d;
    }

    private static void breadthFirstVisit(FSM fsm,TreeSet<State> Q) {

        State p = null;
        State r = null;
        Integer dp;

        while (!Q.isEmpty()) {

            p = Q.first();
            Q.remove(p);
            dp = d.get(p);

            probe.src = p;

            // Only p's transitions are scanned; the loop ends at the first transition with another
            // source.
            for (Transition t : fsm.getTransitions().tailSet(probe)) {

                if (!t.src.equals(p)) break;
                r = t.dest;

                // Q is ordered by state, not by distance, so a state first reached by a longer
                // path gets its distance lowered, and is visited again, when a shorter one shows up.
                if (!d.containsKey(r) || d.get(r).intValue() > dp.intValue() + 1) {
                    d.put(r,new Integer(dp.intValue() + 1));
                    Q.add(r);
                }
            }
        }
    }
}
