package edu.ucla.util;

import cern.jet.random.Empirical;
import cern.jet.random.EmpiricalWalker;
import cern.jet.random.Uniform;
import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

/**
 * Shared random distributions, all drawing on one engine.
 */
public class RandomGenerator {
  static RandomEngine engine = new MersenneTwister(new java.util.Date());

  public static Uniform uniform = new Uniform(engine);
  /**
   * set a distribution with setState2 before drawing
   */
  public static EmpiricalWalker empirical = new EmpiricalWalker(new double[]{1.0}, Empirical.NO_INTERPOLATION, engine);
}
