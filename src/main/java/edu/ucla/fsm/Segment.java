package edu.ucla.fsm;

/**
 * A segment of the alphabet: its symbol and its feature values.
 */

public class Segment {
  /**
   * the symbol, as an arc label
   */
  public StringLabel segment = null;
  /**
   * the feature values, one per feature of Sigma
   */
  public FeatureMatrix features = null;

  public Segment(String symbol, String[] values) {
    segment = new StringLabel(symbol);
    features = new FeatureMatrix(values);
  }
}
