/*
 * Compiles an ordered rule blocked by a constraint, weights its bracket arcs and checks that
 * directional best paths rewrite the input as expected. It then checks DirectionalBestPath on a
 * fresh machine and EpsilonRemoval on a hand-built one. The compiled constraint passes through
 * pruning, renumbering, determinization, weighting, epsilon removal and a second pruning before
 * the best paths are taken.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The cascade that FSMTester runs, built from the same calls.
 */
public class CascadeTest {
  @Test public void blockedRuleWithDirectionalBestPathsRewritesAD() {
    // Sets the global alphabet that the compiled machines below are built over.
    new Sigma(new String[] {"a", "b", "c", "d"});
    FSM blocking = MohriSproat.skip(NewViolationFilter.apply(ThompsonConstruction.apply("d", false)), MohriSproat.brackets, 2);
    FSM constraint = MohriSproat.compileUnderBlockingConstraint(ThompsonConstruction.apply("(a:b)|(c:d)", true),
                                                                ThompsonConstruction.apply("-", false),
                                                                ThompsonConstruction.apply("(b|d)", false),
                                                                blocking);
    constraint.prune();
    constraint.renumberStates();
    constraint = SubsetDeterminize.apply(constraint, StringLabel.epsilon, 12);
    // Each arc whose output is leftBracket2 gets an epsilon output and weight -1; every other arc
    // gets 0. A path using that bracket therefore scores lower, and the best-path step, which
    // keeps the greater weight, prefers paths without it.
    for (Transition tr : constraint.transitions) {
      if (tr.output.equals(MohriSproat.leftBracket2)) {
        tr.output = StringLabel.epsilon;
        tr.weight = new IntegerWeight(-1);
      } else
        tr.weight = new IntegerWeight(0);
    }
    EpsilonRemoval.apply(constraint);
    constraint.prune();
    FSM bestPaths = DirectionalBestPath.apply(constraint);
    // The input "a d" has exactly one best output, "b d".
    assertEquals(Support.set("b d"), Support.outputs(bestPaths, "a d"));

    // a second call starts afresh: of two arcs on "a" it keeps the one of greater weight
    FSM m = new FSM();
    m.addInitial(new State(0));
    m.addFinal(new State(1));
    m.addTransition(Support.arc(0, "a", "p", new IntegerWeight(0), 1));
    m.addTransition(Support.arc(0, "a", "q", new IntegerWeight(-1), 1));
    // The q arc carries -1 and the p arc 0, so only the p output survives.
    assertEquals(Support.set("p"), Support.outputs(DirectionalBestPath.apply(m), "a"));
  }

  @Test public void epsilonRemovalAddsWeightsAndKeepsFinality() {
    FSM m = new FSM();
    m.addInitial(new State(0));
    m.addFinal(new State(2));
    m.addTransition(Support.arc(0, "-", "x", new IntegerWeight(-1), 1));
    Transition ay = Support.arc(1, "a", "y", new IntegerWeight(-1), 2);
    m.addTransition(ay);
    m.addTransition(Support.arc(0, "b", "b", new IntegerWeight(0), 3));
    m.addTransition(Support.arc(3, "-", "-", new IntegerWeight(0), 2));
    EpsilonRemoval.apply(m);
    // The epsilon arc 0->1 (-:x, -1) followed by 1->2 (a:y, -1) becomes one arc 0->2 on a with
    // output "xy" and weight -2: the outputs are joined and the weights added. The arc ay is kept,
    // and the epsilon arc out of 3 is gone.
    assertEquals(new java.util.TreeSet<Transition>(java.util.Arrays.asList(Support.arc(0, "a", "xy", new IntegerWeight(-2), 2),
                                                                           Support.arc(0, "b", "b", new IntegerWeight(0), 3), ay)),
                 m.transitions);
    // Because 3 reached final state 2 only through an epsilon arc, 3 must now be final itself.
    assertTrue(m.getFinals().contains(new State(3)));
  }
}
