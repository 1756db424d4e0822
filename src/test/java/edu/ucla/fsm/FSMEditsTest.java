/*
 * Exercises the structural edits on FSM: reversal, pruning, renumbering, the projection and copy
 * operations, and masking. It also covers LinearAcceptor, FeatureMatrix parsing, unification and
 * subsumption, FeaturesToSegment, and Filter. Before each test the chart sets a two-feature,
 * three-segment alphabet globally, since feature matrices are sized from Sigma.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FSMEditsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Before public void chart() throws Exception {
    // Features voi and son; p is (-,-), b is (+,-), a is (+,+).
    Support.sigma("-features", Support.write(tmp.getRoot(), "chart", "voi son\np - -\nb + -\na + +\n"));
  }

  /**
   * Adds the arcs straight into the transition set rather than through addTransition.
   */
  static FSM machine(int initial, int fin, Transition... arcs) {
    FSM m = new FSM();
    m.addInitial(new State(initial));
    m.addFinal(new State(fin));
    m.transitions.addAll(Arrays.asList(arcs));
    return m;
  }

  static FeatureMatrix fm(String... v) { return new FeatureMatrix(v); }

  @Test public void reverseSwapsEndsAndTurnsArcs() {
    FSM m = machine(0, 2, Support.arc(0, "a", null, null, 1), Support.arc(1, "b", null, null, 2)).reverse();
    assertEquals(new TreeSet<State>(Arrays.asList(new State(2))), m.initials);
    assertEquals(new TreeSet<State>(Arrays.asList(new State(0))), m.finals);
    // Initial and final states swap, and each arc runs the other way with its labels unchanged.
    assertEquals(new TreeSet<Transition>(Arrays.asList(Support.arc(1, "a", null, null, 0), Support.arc(2, "b", null, null, 1))),
                 m.transitions);
  }

  @Test public void pruneDropsDeadAndUnreachableArcsAndEmptyLoops() {
    Transition live = Support.arc(0, "a", null, null, 1);
    // The arc to 3 leads nowhere final, the arc from 4 starts where no initial reaches, and the
    // epsilon self-loop on 1 changes nothing. All three must go, leaving only the live arc.
    FSM m = machine(0, 1, live, Support.arc(0, "b", null, null, 3), Support.arc(4, "c", null, null, 1),
                    Support.arc(1, "-", "-", null, 1)).prune();
    assertEquals(new TreeSet<Transition>(Arrays.asList(live)), m.transitions);
  }

  @Test public void renumberStatesNumbersInitialsThenFinalsThenTheRest() {
    // Initial 5 becomes 0, final 9 becomes 1, and the remaining state 7 becomes 2.
    FSM m = machine(5, 9, Support.arc(5, "a", null, null, 7), Support.arc(7, "b", null, null, 9)).renumberStates();
    assertEquals(new State(0), m.initials.first());
    assertEquals(new State(1), m.finals.first());
    assertEquals(new TreeSet<Transition>(Arrays.asList(Support.arc(0, "a", null, null, 2), Support.arc(2, "b", null, null, 1))),
                 m.transitions);
  }

  @Test public void projectionsMoveAndCopyLabelsBetweenSides() {
    // Each row gives the input and output of the arc a:b after one operation, with null for a
    // cleared side. proj1 keeps the input, proj2 keeps the output, proj1to2 and proj2to1 move one
    // side to the other, and copy1to2 and copy2to1 duplicate one side.
    String[][] expected = {{"a", null}, {null, "b"}, {null, "a"}, {"b", null}, {"a", "a"}, {"b", "b"}};
    for (int i = 0; i < expected.length; i++) {
      FSM m = machine(0, 1, Support.arc(0, "a", "b", null, 1));
      switch (i) {
        case 0: m.proj1(); break;
        case 1: m.proj2(); break;
        case 2: m.proj1to2(); break;
        case 3: m.proj2to1(); break;
        case 4: m.copy1to2(); break;
        default: m.copy2to1();
      }
      Transition t = m.transitions.first();
      assertEquals("case " + i, expected[i][0], t.input == null ? null : t.input.toString());
      assertEquals("case " + i, expected[i][1], t.output == null ? null : t.output.toString());
    }
    // A copied label with a null value still counts as epsilon.
    assertTrue(new IntegerLabel(null).copy().isEpsilon());
  }

  @Test public void maskWildcardsTheChosenFeaturesOfOutputs() {
    FSM m = machine(0, 1, new Transition(new State(0), fm("+", "+"), fm("+", "-"), null, new State(1)));
    // Only the first feature is masked, so the output's voi becomes a wildcard while son and the
    // input stay as they were.
    m.mask(new boolean[] {true, false});
    Transition t = m.transitions.first();
    assertEquals(fm(".", "-"), t.output);
    assertEquals(fm("+", "+"), t.input);
  }

  @Test public void linearAcceptorSpellsTheWordInFeatures() {
    FSM m = new LinearAcceptor(new String[] {"b", "p"});
    // The word b p becomes a chain of arcs labelled with b's then p's matrix, no outputs or
    // weights, ending in final state 2.
    assertEquals(new TreeSet<Transition>(Arrays.asList(new Transition(new State(0), fm("+", "-"), null, null, new State(1)),
                                                       new Transition(new State(1), fm("-", "-"), null, null, new State(2)))),
                 m.transitions);
    assertEquals(new State(2), m.finals.first());
    // A symbol outside the alphabet has no matrix.
    assertNull(SegmentToFeatures.apply("z"));
  }

  @Test public void featureMatricesParseUnifyAndPriorityUnify() {
    assertEquals(fm("+", "-"), new FeatureMatrix("[+voi, -so]"));
    // A feature the bracket does not name stays a wildcard.
    assertEquals(fm(".", "-"), new FeatureMatrix("[-son]"));
    // Unification fills each wildcard from the other side; a clash, as on voi at 739, gives null.
    assertEquals(fm("+", "-"), FeatureMatrix.unify(fm("+", "."), fm(".", "-")));
    assertNull(FeatureMatrix.unify(fm("+", "."), fm("-", ".")));
    // On a clash the first argument's value wins, and its wildcards are filled from the second:
    // (+,.) with (-,-) gives (+,-).
    assertEquals(fm("+", "-"), FeatureMatrix.priorityUnify(fm("+", "."), fm("-", "-")));
    FeatureMatrix a = fm("+", ".");
    // With null as the second argument, the first comes back as the very same object.
    assertSame(a, FeatureMatrix.priorityUnify(a, null));
    // (+,-) agrees with every value that (+,.) specifies; (-,-) clashes on voi.
    assertTrue(fm("+", "-").subsumes(a));
    assertFalse(fm("-", "-").subsumes(a));
    // (+,.) fits both b and a; the expected segment is b.
    assertEquals("b", FeaturesToSegment.apply(fm("+", ".")).segment.value);
  }

  @Test public void filterUnifiesOutputsAndDropsConflicts() {
    FSM a = machine(0, 1, new Transition(new State(0), fm("+", "+"), fm("+", "."), null, new State(1)));
    FSM b = machine(0, 1, new Transition(new State(0), fm("-", "-"), fm(".", "-"), null, new State(1)),
                    new Transition(new State(0), fm(".", "."), fm("-", "."), null, new State(1)));
    // a's output (+,.) unifies with the first b arc's output (.,-) into (+,-). It clashes on voi
    // with the second arc's output (-,.), so that pair yields no arc.
    FSM f = Filter.apply(a, b);
    assertEquals(1, f.transitions.size());
    assertEquals(fm("-", "-"), f.transitions.first().input);
    // The surviving arc takes its input from b's arc and its output from the unification.
    assertEquals(fm("+", "-"), f.transitions.first().output);
  }
}
