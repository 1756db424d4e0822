/*
 * Combines a pair of transitions into one whose states pair the two sources and the two
 * destinations, but only when the first's input unifies with the second's output; the
 * transition-and-state variants always return null.
 */
package edu.ucla.fsm;

/**
  Generalizes two automata by 
  using priority union.
*/
public class TransitionFactoryGen extends TransitionFactory {
	public Transition apply (Transition t1, Transition t2) { 
		// The unified matrix serves only as a test: null means the pair cannot combine, so no
		// transition is built.
		FeatureMatrix fm = FeatureMatrix.unify((FeatureMatrix)t1.input, (FeatureMatrix)t2.output);
		if (fm == null) {
			return null;
		}
		else {
			src = new State(t1.src,t2.src);
			dest = new State(t1.dest,t2.dest);
			input = t2.input;
			output = FeatureMatrix.priorityUnify((FeatureMatrix)t1.output,(FeatureMatrix)t2.output);
			return new Transition(src, input, 
			output,
			null,
			dest
			);	
		}	
	}
	
	public Transition apply (Transition t, State s) { return null; }	
    
	public Transition apply (State s, Transition t) { return null; }
	
	public boolean isEpsilon(Transition t) { return false; }
	
}
