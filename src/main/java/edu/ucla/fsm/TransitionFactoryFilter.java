/*
 * Filters transitions by unifying labels on side 1 (input), 2 (output) or 12 (both). The side not
 * filtered is taken from t, as is the weight. A failed unification returns null, so that pair
 * yields no transition.
 */
package edu.ucla.fsm;

public class TransitionFactoryFilter extends TransitionFactory {
  int side = 2; // input or output side

  public TransitionFactoryFilter()
    {
    }

  public TransitionFactoryFilter(int side)
    {
      // Any other side value prints an error and ends the process.
      if ((side != 1) && (side != 2) && (side != 12)) {
	System.out.println("Error: unrecognized argument to TransitionFactoryFilter()");
	System.exit(1);
      }
      this.side = side;
    }

  public Transition apply(Transition s, Transition t)
    {
      if ((side == 1) || (side == 12)) {
	input = s.input.unify(t.input);
	if (input == null)
	  return null;
      }
      else // side == 2
	input = t.input;
      
      if ((side == 2) || (side == 12)) {
	output = s.output.unify(t.output);
	if (output == null)
	  return null;
      }
      else // side == 1
	output = t.output;

      src = new State(s.src, t.src);
      dest = new State(s.dest, t.dest);
      weight = t.weight;

      return new Transition(src, input, output, weight, dest);
    }
  

  /**
   * Lets the first machine move alone, with the second held at s1, only when every filtered label
   * of t is epsilon; the next method does the same for the second machine.
   */
  public Transition apply(Transition t, State s1)
    {
      if ((side == 1) || (side == 12)) {
	if (!t.input.isEpsilon())
	  return null;
      }
      if ((side == 2) || (side == 12)) {
	if (!t.output.isEpsilon())
	  return null;
      }   
      return new Transition(new State(t.src, s1), t.input, t.output, t.weight, new State(t.dest, s1));
    }
  
  public Transition apply(State s0, Transition t)
    {
      if ((side == 1) || (side == 12)) {
	if (!t.input.isEpsilon())
	  return null;
      }
      if ((side == 2) || (side == 12)) {
	if (!t.output.isEpsilon())
	  return null;
      }   
      return new Transition(new State(s0, t.src), t.input, t.output, t.weight, new State(s0, t.dest));
    }
}
