/*
 * Runs the command-line entry points end to end. Text machines are compiled to serialized form and
 * printed as dot, and a regular-expression transducer is listed with numbered symbols. The text
 * reader is checked on a last line without a line break and on an unknown feature, and the folder
 * reader on skipping bad and hidden files. Output of each run is captured as bytes and written to
 * a temporary file when a later step must read it.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FSMProgramTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Path of the chart file, passed again to each -fsmcompile run.
   */
  String chart;

  /** Every test sets the same alphabet first: FeatureMatrix sizes EPSILON when it loads. */
  @Before public void chart() throws Exception {
    chart = Support.write(tmp.getRoot(), "chart", "voi son\np - -\nb + -\na + +\n");
    Support.sigma("-features", chart);
  }

  @Test public void compiledFileReadsBackAsDot() throws Exception {
    File dir = tmp.getRoot();
    // Text format: initial and final state sets, then one arc per line as "from -> to { input } {
    // output } weight", where output and weight may be left out.
    String fsm = Support.write(dir, "m.fsm", "initial { 0 }\nfinal { 2 }\n"
                               + "0 -> 1 { +voi -son } { -voi } 0.5\n"
                               + "1 -> 2 { EPSILON } { +son } 3\n"
                               + "0 -> 2 { -voi }\n");
    String ser = Support.write(dir, "m.ser", Support.run(FSM::main, "-features", chart, "-fsmcompile", fsm));
    String dot = new String(Support.run(FSM::main, "-fsmprint", ser));
    // Initial states print bold and final states with a double periphery.
    assertTrue(dot, dot.contains("0 [style = bold]\n2 [peripheries = 2]\n"));
    // Input +voi -son prints as [+, -] and output -voi as [-, .], son left as a wildcard; the
    // weight follows on a second label line.
    assertTrue(dot, dot.contains("0 -> 1 [label =\"[+, -] : [-, .]\\n0.5\"]"));
    // An arc with only an input matrix and no weight prints a single matrix.
    assertTrue(dot, dot.contains("0 -> 2 [label =\"[-, .]\"]"));
    // An EPSILON input prints as [null, null].
    assertTrue(dot, dot.contains("1 -> 2 [label =\"[null, null] : [., +]\\n3\"]"));
    // "0.5" is read as a real weight, "3" as an integer weight
    for (Transition t : Support.read(java.nio.file.Files.readAllBytes(new File(ser).toPath())).transitions)
      if (t.weight != null)
        assertEquals(t.weight.toString().contains(".") ? RealWeight.class : IntegerWeight.class, t.weight.getClass());
    // the last line may end without a line break
    String last = Support.write(dir, "last.fsm", "initial { 0 }\nfinal { 1 }\n0 -> 1 { -voi } { +voi }");
    // One arc is read even though the file ends right after it.
    assertEquals(1, FSMFileReader.read(new File(last)).transitions.size());
  }

  @Test public void arcsThatDifferOnlyByAnEpsilonOutputBothCompile() throws Exception {
    // One arc has empty output braces, the other an EPSILON output; they must compile into two
    // distinct arcs.
    String fsm = Support.write(tmp.getRoot(), "del.fsm", "initial { 0 }\nfinal { 0 }\n"
                               + "0 -> 0 { } { }\n0 -> 0 { } { EPSILON }\n");
    String ser = Support.write(tmp.getRoot(), "del.ser", Support.run(FSM::main, "-features", chart, "-fsmcompile", fsm));
    String dot = new String(Support.run(FSM::main, "-fsmprint", ser));
    // Empty braces give the all-wildcard [., .], while EPSILON gives [null, null].
    assertTrue(dot, dot.contains("0 -> 0 [label =\"[., .] : [null, null]\"]\n0 -> 0 [label =\"[., .] : [., .]\"]\n"));
  }

  @Test public void attNumbersSymbolsFromTheAlphabet() throws Exception {
    String ser = Support.write(tmp.getRoot(), "ab.ser",
                               Support.run(ThompsonConstruction::main, "-regexp", "(a:b)|(c:d)", "-t"));
    // The first line is expected to be "1", followed by six arc lines.
    List<String> lines = Arrays.asList(new String(Support.run(FSM::main, "-segments", "a b c d", "-att", ser)).split("\n"));
    assertEquals("1", lines.get(0));
    assertEquals(7, lines.size());
    int ab = 0, cd = 0, eps = 0;
    for (String l : lines.subList(1, 7)) {
      String[] f = l.split("\t");
      // The third and fourth tab-separated fields hold the input and output numbers. a to d are
      // numbered 1 to 4 in -segments order, and epsilon is 0.
      String io = f[2] + ":" + f[3];
      if (io.equals("1:2")) ab++;
      else if (io.equals("3:4")) cd++;
      else if (io.equals("0:0")) eps++;
    }
    // One a:b arc, one c:d arc and four arcs with epsilon on both sides.
    assertEquals(Arrays.asList(1, 1, 4), Arrays.asList(ab, cd, eps));
    // A bracket label outside the alphabet gets -1.
    assertEquals(-1, Sigma.indexOf(MohriSproat.leftBracket1));
  }

  @Test public void unknownFeatureFailsTheReadAndTheFolderSkipsIt() throws Exception {
    File dir = tmp.getRoot();
    // The chart has no feature nas, so this file must fail to read.
    String bad = Support.write(dir, "tiers/bad", "initial { 0 }\nfinal { 1 }\n0 -> 1 { +nas }\n");
    Support.write(dir, "tiers/good", "initial { 0 }\nfinal { 1 }\n0 -> 1 { +voi }\n");
    // A file whose name starts with a dot holds no machine.
    Support.write(dir, "tiers/.hidden", "junk\n");
    try {
      FSMFileReader.read(new File(bad));
      fail("a feature the chart lacks must fail the read");
    } catch (Exception expected) {
      assertTrue(expected.getMessage(), expected.getMessage().contains("nas"));
    }
    // The folder read keeps only the good file's machine, skipping both the failing file and the
    // hidden one.
    FSM[] tiers = FSMFolderReader.read(new File(dir, "tiers"), Sigma.features);
    assertEquals(1, tiers.length);
    assertEquals(1, tiers[0].transitions.size());
  }
}
