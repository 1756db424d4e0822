package edu.ucla.fsm;

public class SegmentToFeatures
{
  /**
   * The feature matrix of the segment with this symbol; null if the alphabet has none.
   */
  public static FeatureMatrix apply (String symbol)
  {
    for (Segment e : Sigma.segments)
      if (e.segment.value.equals(symbol))
        return e.features;

    return null;
  }
}
