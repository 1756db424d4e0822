/*
 * Tests ThompsonConstruction. apply with false must build an acceptor whose arcs carry no output,
 * and it must accept and reject sample words as the expressions require. The tests check that star
 * binds tighter than concatenation, which binds tighter than pipe. main with -t must build a
 * transducer whose paths pair inputs with outputs, and malformed expressions must raise
 * IllegalArgumentException with a message.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ThompsonConstructionTest {
  /**
   * Runs before each test, so every expression is parsed against the same four symbols.
   */
  @Before public void alphabet() {
    new Sigma(new String[] {"a", "b", "c", "d"});
  }

  @Test public void acceptorOfPipeStarAndConcatenation() {
    FSM fsm = ThompsonConstruction.apply("(a|b)* c d", false);
    for (Transition t : fsm.transitions)
      assertNull(t.output);
    for (String w : new String[] {"c d", "a c d", "b a b c d"})
      assertTrue(w, Support.accepts(fsm, w));
    for (String w : new String[] {"c", "a d", "c d c d", "d c"})
      assertFalse(w, Support.accepts(fsm, w));
  }

  /**
   * This parses as (a (b*)) | c: "a b a b" fails because the star repeats only b, and "a c" fails
   * because the pipe separates whole concatenations.
   */
  @Test public void precedenceStarThenConcatenationThenPipe() {
    FSM fsm = ThompsonConstruction.apply("a b* | c", false);
    for (String w : new String[] {"a", "a b b", "c"})
      assertTrue(w, Support.accepts(fsm, w));
    for (String w : new String[] {"a b a b", "a c", "b"})
      assertFalse(w, Support.accepts(fsm, w));
  }

  @Test public void mainWithTBuildsATransducer() throws Exception {
    FSM fsm = Support.read(Support.run(ThompsonConstruction::main, "-regexp", "(a:b)|(c:d)", "-t"));
    java.util.HashSet<String> paths = new java.util.HashSet<String>();
    for (Object p : GetPaths.apply(fsm, null, 12))
      paths.add(((Path) p).in + ":" + ((Path) p).out);
    assertEquals(Support.set("a:b", "c:d"), paths);
  }

  @Test public void malformedExpressionsThrowWithAMessage() {
    // Covers unbalanced parentheses, a pipe missing an operand, a star with nothing before it, an
    // empty group, and empty or blank input.
    for (String bad : new String[] {"(a b", "a b)", "a |", "| a", "* a", "()", "", "  "}) {
      try {
        ThompsonConstruction.apply(bad, false);
        fail("accepted " + bad);
      } catch (IllegalArgumentException e) {
        assertNotNull(e.getMessage());
      }
    }
  }
}
