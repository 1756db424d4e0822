/*
 * Computes, for an FSM, the set of lexicographic cost vectors on initial-to-final paths that
 * survive the ContendersSemiring summary. It uses a label-correcting search whose value at each
 * state is a set of weights. The tiered overload first builds the machine by intersecting the gen
 * machines with fsm1, then resets weights and intersects the eval machines, pruning and
 * renumbering after each step, and then runs the search. The semirings and search structures are
 * static, so each call overwrites what the previous call left.
 */
package edu.ucla.fsm;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Computes the contenders of an FSM.
 */

public class Contenders {

    static TransitionFactoryGen transitionFactoryGen = new TransitionFactoryGen();
    static TransitionFactoryEval transitionFactoryEval = new TransitionFactoryEval();

    static int V = 0;
    static ContendersSemiring SR1 = null;
    static LexicographicSemiring SR2 = null;
    static TreeSet<State> Q = new TreeSet<State>();
    static TreeMap<State, HashSet> d = new TreeMap<State, HashSet>();
    static HashSet bestFinalCosts = null;
    static Transition probe = new Transition();

    public static HashSet apply(LinkedList fsms, ContendersSemiring SR1, LexicographicSemiring SR2) {
	HashSet result = new HashSet();
	// This local hides the static field of the same name; the union of all per-machine results is
	// summarized once more before it is returned.
	HashSet bestFinalCosts = null;
	for (int i=0; i<fsms.size(); i++) {
	    bestFinalCosts = apply((FSM)fsms.get(i),SR1,SR2);
	    if (bestFinalCosts != null)
		result.addAll(bestFinalCosts);
	}
	return SR1.summary(result);
    }

    public static void apply(FSM[] gen, FSM[] eval, FSM fsm1, FSM fsm2, 
			     HashSet result, ContendersSemiring SR1, LexicographicSemiring SR2) {

	int V_gen = gen.length;
	int V_eval = eval.length;
	Contenders.SR1 = SR1;
	Contenders.SR2 = SR2;

	fsm1.copy1to2();

	FSM fsm3 = Intersect.apply(gen[0],fsm1,transitionFactoryGen);
	fsm3.prune();
	fsm3.renumberStates();

	for (int tier=1; tier<V_gen; tier++) {
	    fsm3 = Intersect.apply(gen[tier],fsm3,transitionFactoryGen);
	    fsm3.prune();
	    fsm3.renumberStates();
	}

	// The eval stage starts from weights reset to LexicographicSemiring.ONE, after all gen tiers
	// are intersected.
	fsm3.resetWeights(LexicographicSemiring.ONE);
	for (int tier=0; tier<V_eval; tier++) {
	    transitionFactoryEval.setState(tier);
	    fsm3 = Intersect.apply(eval[tier],fsm3,transitionFactoryEval);
	    fsm3.prune();
	    fsm3.renumberStates();
	}

	result.addAll(apply(fsm3, Contenders.SR1, Contenders.SR2));
    }

    public static HashSet apply(FSM fsm, ContendersSemiring SR1, LexicographicSemiring SR2) {

	Contenders.SR1 = SR1;
	Contenders.SR2 = SR2;
	State p = null;
	HashSet c = null;
	TreeSet<Transition> transitions = fsm.getTransitions();

	d.clear();
	Q.clear();

	for (State q : fsm.getInitials()) {
	    Q.add(q);
	    c = new HashSet(); 
	    c.add(LexicographicSemiring.ONE);
	    d.put(q, c);
	}

	// A state goes back into Q each time relax changes its weight set, so it may be expanded many
	// times; the loop ends only when no set changes.
	while (!Q.isEmpty()) {

	    p = Q.first();
	    Q.remove(p);
	    probe.src = p;

	    for (Transition t : transitions.tailSet(probe)) {

		// the tail set starts at p's transitions; stop at the first
		// transition leaving another state.

		if (!t.src.equals(p)) break;
		if (relax(p,t,t.dest))
		    Q.add(t.dest);
	    }
	}

	// Final states that were never reached have no entry in d and add nothing to the result.
	bestFinalCosts = new HashSet();
	for (State q : fsm.getFinals()) 
	    if (d.containsKey(q))
		bestFinalCosts.addAll(d.get(q));

	bestFinalCosts = SR1.summary(bestFinalCosts);
	Q.clear();

	return bestFinalCosts;
    }

    /**
     * Merges r's current set with p's set extended through t's weight, and summarizes the result
     * when it holds more than one weight. The first time r is reached always counts as a change,
     * because dr_old is null.
     */
    public static boolean relax(State p, Transition t, State r) {

	// returns true if d(r) changed after the relaxation. 
	
	HashSet dr_old = d.get(r);
	HashSet dr_new = new HashSet();
	if (dr_old != null)
	    dr_new.addAll(dr_old);
	dr_new.addAll(SR1.extension((LexicographicWeight)t.weight, d.get(p)));
	if (dr_new.size() > 1)
	    dr_new = SR1.summary(dr_new);

	// Convergence is decided by set equality, so a rebuilt set with the same weights stops r from
	// being queued again.
	if (dr_old != null && dr_old.equals(dr_new))
	    return false;

	d.put(r,dr_new);
	return true;
    }
}
