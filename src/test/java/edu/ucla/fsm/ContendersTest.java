/*
 * Checks the contender computation three ways. Gen and eval machines are read from folders of text
 * files and run on the word "b p". A summary is expected to drop profiles that no constraint
 * ranking makes best. The subset search must expand two subsets whose hash codes coincide.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;

import cern.colt.bitvector.BitVector;

import java.io.File;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContendersTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static HashSet<LexicographicWeight> profiles(int[]... values) {
    HashSet<LexicographicWeight> set = new HashSet<LexicographicWeight>();
    for (int[] v : values)
      set.add(new LexicographicWeight(v));
    return set;
  }

  @Test public void genAndEvalFoldersGiveTheTwoContendersOfBP() throws Exception {
    File dir = tmp.getRoot();
    // One feature, voi: p is -voi and b is +voi.
    Support.sigma("-features", Support.write(dir, "chart", "voi\np -\nb +\n"));
    String head = "initial { 0 }\nfinal { 0 }\n";
    // The single gen machine has empty input matrices, so any segment may surface either voiced or
    // voiceless.
    Support.write(dir, "gen/voicing", head + "0 -> 0 { } { +voi }\n0 -> 0 { } { -voi }\n");
    // eval/1 costs -1 for each voiced output. eval/2 costs -1 for each change of voicing between
    // input and output.
    Support.write(dir, "eval/1", head + "0 -> 0 { } { +voi } -1\n0 -> 0 { } { -voi } 0\n");
    Support.write(dir, "eval/2", head + "0 -> 0 { +voi } { -voi } -1\n0 -> 0 { -voi } { +voi } -1\n"
                  + "0 -> 0 { +voi } { +voi } 0\n0 -> 0 { -voi } { -voi } 0\n");
    FSM[] gen = FSMFolderReader.read(new File(dir, "gen"), Sigma.features);
    FSM[] eval = FSMFolderReader.read(new File(dir, "eval"), Sigma.features);
    // One lexicographic component for each eval machine, two here.
    LexicographicSemiring lex = new LexicographicSemiring(eval.length);
    HashSet result = new HashSet();
    // Tracing "b p": output "b p" costs [-1, 0] (one voiced, no change); "p p" costs [0, -1]; "b
    // b" costs [-2, -1]; "p b" costs [-1, -2].
    Contenders.apply(gen, eval, new LinearAcceptor(new String[] {"b", "p"}), null, result, new ContendersSemiring(lex), lex);
    // [-1, 0] is "b p", [0, -1] is "p p"; "b b" and "p b" are harmonically bounded
    assertEquals(profiles(new int[] {-1, 0}, new int[] {0, -1}), result);
  }

  @Test public void summaryKeepsOnlyProfilesThatSomeRankingMakesBest() {
    int[] a = {0, 0, 0, 0, 0, 0, -1, -2, -2, -1, -4, -1, -2, 0};
    int[] b = {0, 0, 0, 0, 0, 0, -1, -4, -4, 0, -2, -3, -1, 0};
    int[] c = {0, 0, 0, 0, 0, 0, -1, -3, -3, -1, -3, -3, -2, 0};
    ContendersSemiring sr = new ContendersSemiring(14);
    // c is not worse than a or b on every constraint: it beats b on the eighth and a on the
    // eleventh. Still, on every constraint that separates the three, a or b is strictly ahead of
    // c. Whichever such constraint is ranked first therefore knocks c out, so c is dropped.
    assertEquals(profiles(a, b), sr.summary(profiles(a, b, c)));
    // a profile worse than another on every constraint is dropped; a lone one stays
    assertEquals(profiles(new int[] {0, -1}), new ContendersSemiring(2).summary(profiles(new int[] {0, -1}, new int[] {-1, -2})));
    // A single profile has nothing to lose to and is kept.
    assertEquals(profiles(c), sr.summary(profiles(c)));
  }

  @Test public void subsetsWithEqualHashCodesAreBothExpanded() {
    // of 33 profiles, 0 is best on the first constraint and 32 on the second; {0} and {32} hash alike
    int[][] vals = new int[33][2];
    vals[0][0] = 1;
    vals[32][1] = 1;
    BitVector all = new BitVector(33), dims = new BitVector(2), p = new BitVector(33);
    all.not();
    dims.not();
    // Every profile and both constraints are passed in; the chosen profiles are marked in p.
    new ContendersSemiring(2).contender(vals, all, dims, p, 33, 2);
    assertTrue(p.get(0) && p.get(32));
    // Both profiles must be found, and nothing else marked.
    assertEquals(2, p.cardinality());
  }
}
