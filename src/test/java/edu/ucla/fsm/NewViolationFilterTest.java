package edu.ucla.fsm;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewViolationFilterTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void mainWritesOnlyTheFilterMachine() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(ThompsonConstruction.apply("d", false));
    String alpha = Support.write(tmp.getRoot(), "alpha", bytes.toByteArray());
    FSM filter = Support.read(Support.run(NewViolationFilter::main, "-segments", "a b c d", "-alpha", alpha));
    assertEquals(1, filter.initials.size());
    assertFalse(filter.finals.isEmpty());
    assertFalse(filter.transitions.isEmpty());
    for (Transition t : filter.transitions)
      assertFalse("* left on " + t, t.input.value().equals("*") || t.output.value().equals("*"));
  }
}
