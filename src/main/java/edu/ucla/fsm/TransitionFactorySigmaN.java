package edu.ucla.fsm;

/**
 * Tags the source and destination states of a transition with
 * consecutive position indices.
 */
class TransitionFactorySigmaN extends TransitionFactory {

  public Transition apply (Transition t1, Transition t2) { return null; }

  /**
   * Source gets index position and destination position+1, e.g. position 3 tags 3 and 4.
   */
  public Transition apply (Transition t, int position) {

    return new Transition(new State(t.src,new State(position)),
			  t.input, t.output, t.weight,
			  new State(t.dest,new State(position+1)));
  }
}
