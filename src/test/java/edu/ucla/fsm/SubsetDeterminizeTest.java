/*
 * Checks that SubsetDeterminize's main turns a nondeterministic machine into a deterministic one
 * that accepts the same words. The machine built from the expression is serialized to a temporary
 * file, and its path is passed to main. The machine that main writes to standard output is read
 * back. The result must have one initial state, no epsilon arcs and no two arcs sharing a source
 * and input.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubsetDeterminizeTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void mainMakesTheMachineDeterministicWithTheSameLanguage() throws Exception {
    new Sigma(new String[] {"a", "b", "c"});
    // epsilons, and two arcs on "a" out of the star's entry
    FSM nfa = ThompsonConstruction.apply("(a | a b)* c", false);
    String file = Support.write(tmp.getRoot(), "nfa.ser", nfa);
    FSM dfa = Support.read(Support.run(SubsetDeterminize::main, file));

    assertEquals(1, dfa.initials.size());
    HashSet<String> seen = new HashSet<String>();
    for (Transition t : dfa.transitions) {
      assertFalse(t.input.isEpsilon());
      // HashSet.add returns false for a key it already holds, so a second arc from the same source
      // on the same input fails here.
      assertTrue("two arcs on " + t.input + " from " + t.src, seen.add(t.src + " " + t.input));
    }
    for (String w : new String[] {"c", "a c", "a b c", "a b a a b c"}) {
      assertTrue(w, Support.accepts(nfa, w));
      assertTrue(w, Support.accepts(dfa, w));
    }
    // Each word breaks the pattern: "a" lacks the closing c, "b c" has b without a leading a, "a b
    // b c" repeats b, and "c a" continues after c.
    for (String w : new String[] {"a", "b c", "a b b c", "c a"}) {
      assertFalse(w, Support.accepts(nfa, w));
      assertFalse(w, Support.accepts(dfa, w));
    }
  }
}
