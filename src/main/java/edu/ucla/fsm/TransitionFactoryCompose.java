/*
 * Two transitions pair only when s's output equals t's input, giving s.input:t.output between the
 * paired states, with t's weight.
 */
package edu.ucla.fsm;

public class TransitionFactoryCompose extends TransitionFactory {
  public Transition apply(Transition s, Transition t)
    {
      if (!((StringLabel) s.output).equals((StringLabel) t.input))
	return null;

       return new Transition(new State(s.src, t.src),
			    s.input, t.output, t.weight, 
			    new State(s.dest, t.dest));
    }

  /**
   * Lets s advance on an epsilon output while the second machine stays at st; the next method
   * mirrors this for t's epsilon input.
   */
  public Transition apply(Transition s, State st)
    {
      if (!StringLabel.epsilon.equals((StringLabel) s.output))
	return null;
      return new Transition(new State(s.src, st), s.input, StringLabel.epsilon, null, new State(s.dest, st));
    }

  public Transition apply(State st, Transition t)
    {
      if (!StringLabel.epsilon.equals((StringLabel) t.input))
	return null;
      return new Transition(new State(st, t.src), StringLabel.epsilon, t.output, t.weight, new State(st, t.dest));
    }
}
