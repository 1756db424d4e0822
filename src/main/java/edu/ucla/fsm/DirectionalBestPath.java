/*
 * Builds a new unweighted machine whose states are DirBestPathState triples, built breadth-first
 * from A's first initial state with an empty R. Following an arc, R gathers the same-input
 * destinations reached from the old R, or from the old S with a larger integer weight. S adds to R
 * the destinations reached from the old S with an equal weight. An arc is kept only when its own
 * destination is outside R. subsetToState and queue are static and are cleared on each call.
 */
package edu.ucla.fsm;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.TreeSet;

public class DirectionalBestPath {

    static HashMap<DirBestPathState,State> subsetToState = new HashMap<DirBestPathState,State>();
    static LinkedList<DirBestPathState> queue = new LinkedList<DirBestPathState>();

  public static FSM apply(FSM A) {

      FSM result = null;

      subsetToState.clear();
      queue.clear();
      result = new FSM();
      int n = 0;
      State q = null;
      StringLabel input = null;
      IntegerWeight weight = null;
      State q_arc = null;
      TreeSet R1 = null, S1 = null;

      q = A.getInitials().first();
      TreeSet S0 = new TreeSet(); 
      S0.add(q);
      DirBestPathState qi = new DirBestPathState(q,new TreeSet(),S0);
      q = new State(n++);
      subsetToState.put(qi,q);
      result.initials.add(q);
      queue.add(qi);

      while (!queue.isEmpty()) {

	  qi = queue.removeFirst();
	  State qqi = qi.q;
	  TreeSet Rqi = qi.R;
	  TreeSet Sqi = qi.S;

	  q = subsetToState.get(qi);

	  for (Transition t : A.getTransitions()) {

	      if (!t.src.equals(qqi))
		  continue;

	      input = (StringLabel)t.input;
	      weight = (IntegerWeight)t.weight;

	      R1 = new TreeSet();
	      for (Transition ti : A.getTransitions()) {
		  if (Rqi.contains(ti.src) && ti.input.equals(input))
		      R1.add(ti.dest);
		  else if (Sqi.contains(ti.src) && ti.input.equals(input) && ((IntegerWeight)ti.weight).intValue() > weight.intValue())
		      R1.add(ti.dest);
	      }

	      // The arc's own destination already being in R means a path with the same input beats
	      // this one.
	      if (R1.contains(t.dest)) // no need to add an outgoing arc.
		  continue;

	      S1 = new TreeSet(R1);

	      for (Transition ti : A.getTransitions()) {
		  if (Sqi.contains(ti.src) && ti.input.equals(input) && ((IntegerWeight)ti.weight).intValue() == weight.intValue())
		      S1.add(ti.dest);
	      }

	      qi = new DirBestPathState(t.dest,R1,S1);

	      // Equal triples map to one result state, so the construction ends once no new triple
	      // appears.
	      if (subsetToState.containsKey(qi))
		  q_arc = subsetToState.get(qi);
	      else {
		  q_arc = new State(n++);
		  subsetToState.put(qi,q_arc);
		  queue.add(qi);

		  // The new state is final only when its A-state is final and no member of R is final.
		  if (A.getFinals().contains(t.dest)) {
		      boolean isFinal = true;
		      for (State tq : (TreeSet<State>)R1) {
			  if (A.getFinals().contains(tq)) {
			      isFinal = false;
			      break;
			  }
		      }
		      if (isFinal)
			  result.getFinals().add(q_arc);
		  }
	      }

	      result.transitions.add(new Transition(q,t.input,t.output,null,q_arc));
	  }
      }
      result.prune();
      return result;
  }
}
