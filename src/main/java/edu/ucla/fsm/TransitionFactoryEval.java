/*
 * Pairs transitions by unifying the feature-matrix input labels and output labels of both. If
 * either unification fails the result is null, and the one-sided forms never produce a transition.
 */
package edu.ucla.fsm;

public class TransitionFactoryEval extends TransitionFactory {
  /**
   * Index in the weight vector that apply overwrites. It stays -1 until setState is called, and
   * with -1 apply fails at the array write.
   */
  private static int  rank = -1;

  public static  void   setState(int tier)
    { rank = tier; }

  public Transition apply(Transition s, Transition t)
    {
      input = FeatureMatrix.unify((FeatureMatrix) s.input,
				  (FeatureMatrix) t.input);
      if (input == null)
	return null;
      output = FeatureMatrix.unify((FeatureMatrix) s.output,
				   (FeatureMatrix) t.output);
      if (output == null)
	return null;
      src = new State(s.src, t.src);
      dest = new State(s.dest, t.dest);

      // Copies t's vector so the original is left unchanged, then puts s's integer weight at rank:
      // x {5,7}, rank 1 and s weight 3 give {5,3}.
      int[]    x = (int[]) (((LexicographicWeight) t.weight).value());
      int[]    y = new int[x.length];
      System.arraycopy(x, 0, y, 0, y.length);
      y[rank] = ((IntegerWeight)s.weight).intValue();
      weight = new LexicographicWeight(y);

      return new Transition(src, input, output, weight, dest);
    }

  public Transition apply(Transition s, State st)
    {
      return null;
    }

  public Transition apply(State st, Transition s2)
    {
      return null;
    }

  public boolean    isEpsilon(Transition t)
    {
      return false;
    }
}
