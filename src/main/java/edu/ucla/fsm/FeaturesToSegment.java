/*
 * Maps a feature matrix to a segment: null stays null, an epsilon matrix gets one cached
 * all-wildcard segment, and otherwise the first Sigma segment whose features unify with it, or
 * null.
 */
package edu.ucla.fsm;

import java.util.Arrays;

public class FeaturesToSegment
{
  static Segment EPSILON = null;

  public static Segment apply (FeatureMatrix featureMatrix)
  {
    if (featureMatrix == null)
      return null;

    if (EPSILON == null) {
      String[] epsilon = new String [Sigma.numberOfFeatures];
      Arrays.fill(epsilon, FeatureMatrix.wildcard);
      EPSILON = new Segment("", epsilon);
    }

    if (featureMatrix.isEpsilon())
      return EPSILON;

    for (Segment e : Sigma.segments)
      if (FeatureMatrix.unify(featureMatrix, e.features) != null)
        return e;

    return null;
  }
}
