/*
 * Enumerates the paths of a transducer by depth-first search from each initial state, recording a
 * Path whenever a transition enters a final state. Tape mask 1 keeps input labels, 2 keeps output
 * labels and 12 keeps both. Epsilon labels are skipped and tokens are separated by spaces. Weights
 * are extended along the path when a lexicographic semiring is given, and are left null otherwise.
 */
package edu.ucla.fsm;

import java.util.HashSet;
import java.util.SortedSet;

/**
 * Get all paths of the FST {@link FSM argFST}.
 */

public class GetPaths {
  static HashSet<Path> P = new HashSet<Path>();
  static Transition probe = new Transition();

  public static HashSet apply (FSM argFST,
			       /* <- null for weightless paths */
			       LexicographicSemiring argLexicographicSemiring,
			       int argTapeMask) {
    // The returned set is this static P, so the next call clears and refills it.
    P.clear();
    for (State state : argFST.getInitials())
      depthFirstSearch(argFST, 
		       argLexicographicSemiring, 
		       argTapeMask,
		       state, 
		       new Path(new String(),
				new String(), 
				argLexicographicSemiring==null?
				null:
				(LexicographicWeight)
				LexicographicSemiring.ONE));
    return P;
  }
  
  private static void depthFirstSearch (FSM argFST,
					LexicographicSemiring 
					argLexicographicSemiring,
					int argTapeMask,
					State argSrc,
					Path argPrefix) {
    probe.src = argSrc;
    SortedSet<Transition> transitions = 
      argFST.getTransitions().tailSet(probe);
    for (Transition transition : transitions) {
      if (! transition.src.equals(argSrc)) 
	break;
      String input = argPrefix.in;
      // With mask 12, a prefix input "a" and label b give "a b".
      if (((argTapeMask == 1) || (argTapeMask == 12)) &&
	  (! (transition.input.isEpsilon()))) {
	if (! input.equals(""))
	  input += " ";
	input += transition.input.toString();
      }
      String output = argPrefix.out;
      if (((argTapeMask == 2) || (argTapeMask == 12)) &&
	  (! (transition.output.isEpsilon()))) {
	if (! output.equals(""))
	  output += " ";
	output += transition.output.toString();
      }
      LexicographicWeight wt = 
	argLexicographicSemiring==null?
	null:
	(LexicographicWeight)
	argLexicographicSemiring.extension((LexicographicWeight) argPrefix.wt,
					   transition.weight);
      Path newPrefix = new Path(input, output, wt);
      // The search continues past a final state, so longer paths through it are recorded too.
      if (argFST.getFinals().contains(transition.dest))
	P.add(newPrefix);
      depthFirstSearch(argFST,
		       argLexicographicSemiring,
		       argTapeMask,
		       transition.dest,
		       newPrefix);
    }
  }
}
