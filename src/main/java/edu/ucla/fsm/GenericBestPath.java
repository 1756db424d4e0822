/*
 * Finds the best weight from an initial to a final state under a semiring and can then drop
 * transitions that lie on no best path. bp relaxes edges from a work queue, keeping best summaries
 * in d and not-yet-propagated weight in r. pruneNonoptimalTransitions reads the d and
 * bestFinalCost left by the last bp, so it must follow bp on the same machine. All working state
 * is static and shared between calls.
 */
package edu.ucla.fsm;

import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The Bellman-Ford algorithm.
 */
public class GenericBestPath {

  static TreeSet<State> Q = new TreeSet<State>();
  static TreeMap<State, Weight> d = new TreeMap<State, Weight>();
  static TreeMap<State, Weight> r = new TreeMap<State, Weight>();
  static Transition probe = new Transition();
  static Weight bestFinalCost = null;

  public static Weight bp(FSM argFSM, Semiring argSemiring) {
    State src = null;
    State dst = null;
    Weight extension = null;
    TreeSet<Transition> transitions = argFSM.getTransitions();
    Weight summary;
    Weight newSummary;
    Weight summaryThroughSrc;

    Q.clear();
    d.clear();
    r.clear();
    for (State s : argFSM.getInitials()) {
      Q.add(s);
      d.put(s, Semiring.ONE);
      r.put(s, Semiring.ONE);
    }
    while (!Q.isEmpty()) {
      src = Q.first();
      Q.remove(src);
      // Takes the pending weight of src and resets it to ZERO, so only weight arriving after this
      // point is pushed on again.
      summaryThroughSrc = r.get(src);
      r.put(src, Semiring.ZERO);
      probe.src = src;
      // Transitions are scanned from the probe until the source changes, so all transitions
      // leaving src must sort together after a probe with that source.
      for (Transition t : transitions.tailSet(probe)) {
	if (!t.src.equals(src)) break;
	dst = t.dest;
	summary = d.get(dst);
	extension = argSemiring.extension(summaryThroughSrc, t.weight);
        newSummary = 
	  argSemiring.summary(summary, extension);
	// A dst whose summary does not change is not queued again.
	if (argSemiring.compare(summary, newSummary) != 0) {
	  d.put(dst, newSummary);
	  summary = r.get(dst);
	  r.put(dst, argSemiring.summary(summary, extension));
	  Q.add(dst);
	}
      }
    }
    bestFinalCost = Semiring.ZERO;
    for (State s : argFSM.getFinals()) {
      if (d.containsKey(s)) {
	summary = d.get(s);
	if (argSemiring.compare(summary, bestFinalCost) == -1)
	  bestFinalCost = summary;
      }
    }
    Q.clear();
    r.clear();
    return bestFinalCost;
  }

  public static Weight getBestFinalCost() {
    return bestFinalCost;
  }

  public static void pruneNonoptimalTransitions(FSM argFSM,
						Semiring argSemiring) {
    State s = null;
    State d = null;
    Weight w = null;
    TreeSet<Transition> oldTransitions = argFSM.getTransitions();
    TreeSet<Transition> newTransitions = new TreeSet<Transition>();

    for (Transition transition : oldTransitions) {
      s = transition.src;
      d = transition.dest;
      w = transition.weight;
      // Transitions into a final state are kept if they reach the best final cost
      if ((argFSM.getFinals().contains(d)) ?
	  (argSemiring.compare(argSemiring.extension(GenericBestPath.d.get(s), w),
			       bestFinalCost) == 0) :
	  (argSemiring.compare(argSemiring.extension(GenericBestPath.d.get(s), w),
			       GenericBestPath.d.get(d)) == 0))
	newTransitions.add(transition);
    }
    oldTransitions = null;
    argFSM.transitions = newTransitions;
  }
}
