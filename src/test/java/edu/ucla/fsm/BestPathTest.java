/*
 * Checks the best-path routines on small hand-built machines. One test finds the lexicographically
 * best weight and prunes every arc off the best paths. One expects null when no final state is
 * reachable. One checks that breadth-first arc counts give the fewest arcs to each state, not the
 * order states were first met.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import org.junit.Test;

public class BestPathTest {
  static LexicographicWeight w(int... v) { return new LexicographicWeight(v); }

  @Test public void bellmanFordFindsTheLexicographicBestAndPrunesTheRest() {
    LexicographicSemiring lex = new LexicographicSemiring(2);
    FSM m = new FSM();
    m.addInitial(new State(0));
    m.addFinal(new State(2));
    Transition x = Support.arc(0, "x", null, w(0, -1), 1);
    Transition z = Support.arc(1, "z", null, w(0, 0), 2);
    m.addTransition(x);
    m.addTransition(z);
    m.addTransition(Support.arc(0, "y", null, w(-1, 0), 1));
    m.addTransition(Support.arc(0, "v", null, w(-1, 5), 2));
    m.addTransition(Support.arc(1, "loop", null, w(0, -1), 1));
    // The route x then z scores [0,-1]. It beats the y route [-1,0] and the direct v arc [-1,5] on
    // the first component, although v's second component is larger. Each pass over the loop lowers
    // the second component, so the loop is never taken.
    assertEquals(w(0, -1), GenericBestPath.bp(m, lex));
    GenericBestPath.pruneNonoptimalTransitions(m, lex);
    // Pruning leaves exactly the two arcs of the best route; y, v and the loop are all removed.
    assertEquals(new java.util.TreeSet<Transition>(java.util.Arrays.asList(x, z)), m.transitions);
  }

  @Test public void noReachableFinalGivesZero() {
    LexicographicSemiring lex = new LexicographicSemiring(1);
    FSM m = new FSM();
    m.addInitial(new State(0));
    m.addFinal(new State(2));
    m.addTransition(Support.arc(0, "x", null, w(0), 1));
    // Here null plays the part of the semiring's zero: state 2 has no incoming arc.
    assertNull(GenericBestPath.bp(m, lex));
  }

  @Test public void breadthFirstVisitCountsTheFewestArcs() {
    FSM m = new FSM();
    m.addInitial(new State(0));
    int[][] arcs = {{0, 1}, {0, 4}, {1, 2}, {2, 3}, {4, 3}};
    for (int[] a : arcs)
      m.addTransition(Support.arc(a[0], "x", null, null, a[1]));
    // 3 is first reached through 1 and 2, yet its shortest path is through 4
    assertEquals(Integer.valueOf(2), BreadthFirstVisit.apply(m).get(new State(3)));
  }
}
