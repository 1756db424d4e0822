/*
 * Runs NewViolationFilter's main on an alpha machine for "d" and checks that the machine written
 * is a filter with one initial state, some finals and some arcs, none of which still carries "*"
 * on either side.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewViolationFilterTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void mainWritesOnlyTheFilterMachine() throws Exception {
    String alpha = Support.write(tmp.getRoot(), "alpha", ThompsonConstruction.apply("d", false));
    FSM filter = Support.read(Support.run(NewViolationFilter::main, "-segments", "a b c d", "-alpha", alpha));
    assertEquals(1, filter.initials.size());
    assertFalse(filter.finals.isEmpty());
    assertFalse(filter.transitions.isEmpty());
    for (Transition t : filter.transitions)
      assertFalse("* left on " + t, t.input.value().equals("*") || t.output.value().equals("*"));
  }
}
