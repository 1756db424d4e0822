/*
 * Checks path listing and sampling. GetPaths is run with and without a semiring, and RandomPath on
 * machines read from text files with real weights. IntersectWithSigmaN is expected to keep only
 * paths of a given length. Before each test the chart sets a one-feature alphabet, so p and b are
 * its only segments.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Before public void chart() throws Exception {
    Support.sigma("-features", Support.write(tmp.getRoot(), "chart", "voi\np -\nb +\n"));
  }

  static FSM transducer() {
    FSM m = new FSM();
    m.addInitial(new State(0));
    m.addFinal(new State(1));
    m.addFinal(new State(2));
    // States 1 and 2 are both final, so "a" alone is one path and "a c" another; "e" goes straight
    // to 2.
    m.addTransition(Support.arc(0, "a", "b", new LexicographicWeight(new int[] {0, -1}), 1));
    m.addTransition(Support.arc(1, "c", "-", new LexicographicWeight(new int[] {-1, 0}), 2));
    m.addTransition(Support.arc(0, "e", "f", new LexicographicWeight(new int[] {0, 0}), 2));
    return m;
  }

  @Test public void getPathsWithWeightsAndTapes() {
    HashSet<Path> weighted = new HashSet<Path>();
    weighted.add(new Path("a", "b", new LexicographicWeight(new int[] {0, -1})));
    // On the path "a c", c's epsilon output leaves "b" alone, and [0,-1] with [-1,0] gives
    // [-1,-1].
    weighted.add(new Path("a c", "b", new LexicographicWeight(new int[] {-1, -1})));
    weighted.add(new Path("e", "f", new LexicographicWeight(new int[] {0, 0})));
    assertEquals(weighted, GetPaths.apply(transducer(), new LexicographicSemiring(2), 12));

    HashSet<Path> inputs = new HashSet<Path>();
    for (String in : new String[] {"a", "a c", "e"})
      inputs.add(new Path(in, "", null));
    // Without a semiring each path carries an empty output and a null weight.
    assertEquals(inputs, GetPaths.apply(transducer(), null, 1));
  }

  @Test public void randomPathsAreTheMachinesPathsWithTheirCosts() throws Exception {
    double ln2 = Math.log(2), ln4 = Math.log(4);
    // State 0 is final as well, so the empty path is one of the outcomes. Each arc carries the
    // natural log of 2 or 4 as its weight.
    String file = Support.write(tmp.getRoot(), "r.fsm", "initial { 0 }\nfinal { 0 1 }\n"
                                + "0 -> 1 { -voi } { +voi } " + ln2 + "\n"
                                + "0 -> 1 { +voi } { +voi } " + ln4 + "\n");
    FSM m = FSMFileReader.read(new java.io.File(file));
    java.util.HashMap<String, Double> expected = new java.util.HashMap<String, Double>();
    // Each symbol is written with a leading blank, so "-voi" in, "+voi" out reads " p/ b".
    expected.put(" p/ b", ln2);
    expected.put(" b/ b", ln4);
    expected.put("/", ln4);
    HashSet<String> drawn = new HashSet<String>();
    // In 200 draws every path must be one of the three expected ones with its cost, and each of
    // the three must appear at least once.
    for (int i = 0; i < 200; i++) {
      Path p = RandomPath.apply(m);
      String key = p.in + "/" + p.out;
      assertTrue(key, expected.containsKey(key));
      assertEquals(key, expected.get(key), ((RealWeight) p.wt).doubleValue(), 1e-9);
      drawn.add(key);
    }
    assertEquals(expected.keySet(), drawn);
  }

  @Test public void anEpsilonOutputDrawsAnEmptySurface() throws Exception {
    String file = Support.write(tmp.getRoot(), "eps.fsm", "initial { 0 }\nfinal { 1 }\n"
                                + "0 -> 1 { +voi } { EPSILON } " + Math.log(2) + "\n"
                                + "0 -> 1 { -voi } { -voi } " + Math.log(2) + "\n");
    FSM m = FSMFileReader.read(new java.io.File(file));
    HashSet<String> drawn = new HashSet<String>();
    for (int i = 0; i < 20; i++) {
      Path p = RandomPath.apply(m);
      assertEquals(Math.log(2), ((RealWeight) p.wt).doubleValue(), 1e-9);
      drawn.add(p.in + "/" + p.out);
    }
    // An EPSILON output adds a blank but no symbol, giving " b/ "; the other arc gives " p/ p".
    assertEquals(Support.set(" b/ ", " p/ p"), drawn);
  }

  @Test public void intersectWithSigmaNKeepsThePathsOfLengthN() {
    FSM m = new FSM();
    m.addInitial(new State(0));
    m.addFinal(new State(0));
    m.addTransition(Support.arc(0, "a", null, null, 0));
    m.addTransition(Support.arc(0, "b", null, null, 0));
    HashSet<String> in = new HashSet<String>();
    // The one-state machine loops on a and b; keeping only length-2 paths leaves all four
    // two-symbol strings.
    for (Object p : GetPaths.apply(IntersectWithSigmaN.apply(m, 2), null, 1))
      in.add(((Path) p).in);
    assertEquals(Support.set("a a", "a b", "b a", "b b"), in);
  }
}
