/*
 * Runs DagBestPath on a small acyclic machine, state 0 to final 2, with two paths: a then b, or c
 * alone. The real semiring multiplies along a path and adds across paths. The log semiring adds
 * along a path and log-sums across paths.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import org.junit.Test;

public class DagBestPathTest {
  static FSM dag(double ab, double c) {
    FSM m = new FSM();
    m.addInitial(new State(0));
    m.addFinal(new State(2));
    m.addTransition(Support.arc(0, "a", null, new RealWeight(ab), 1));
    m.addTransition(Support.arc(1, "b", null, new RealWeight(ab), 2));
    m.addTransition(Support.arc(0, "c", null, new RealWeight(c), 2));
    return m;
  }

  @Test public void realSemiringSumsTheProductsOfThePaths() {
    new LexicographicSemiring(1); // its ONE must not outlive it
    // 0.5 * 0.5 for a b, plus 0.25 for c, gives 0.5.
    assertEquals(0.5, ((RealWeight) DagBestPath.bp(dag(0.5, 0.25), new RealSemiring())).doubleValue(), 1e-12);
    // getCosts keeps the per-state values of the last call; state 1 is reached by a alone, at 0.5.
    assertEquals(0.5, ((RealWeight) DagBestPath.getCosts().get(new State(1))).doubleValue(), 1e-12);
  }

  @Test public void logSemiringAddsAlongAndLogSumsAcross() {
    // Both paths cost 2 (1 + 1, or c's 2); log-summing two equal costs x gives x - ln 2.
    assertEquals(2 - Math.log(2), ((RealWeight) DagBestPath.bp(dag(1, 2), new LogSemiring())).doubleValue(), 1e-12);
    // The same with costs 1600, where e^-1600 underflows a double; the result must still come out
    // as 1600 - ln 2.
    assertEquals(1600 - Math.log(2), ((RealWeight) DagBestPath.bp(dag(800, 1600), new LogSemiring())).doubleValue(), 1e-9);
  }
}
