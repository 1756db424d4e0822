/*
 * Checks rule compilation by MohriSproat, once through main with phi, lambda and rho machines
 * written to temporary files, and once through compile with the alphabet set directly.
 */
package edu.ucla.fsm;

import static org.junit.Assert.*;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MohriSproatTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes the compiled machine to a temporary file and returns its path for main's options.
   */
  String compiled(String name, String regexp, boolean transducer) throws Exception {
    return Support.write(tmp.getRoot(), name, ThompsonConstruction.apply(regexp, transducer));
  }

  @Test public void mainCompilesARuleThatRewritesOnlyInContext() throws Exception {
    // a -> b / c __ d
    FSM rule = Support.read(Support.run(MohriSproat::main, "-segments", "a b c d",
                                        "-phi", compiled("phi", "a:b", true),
                                        "-lambda", compiled("lambda", "c", false),
                                        "-rho", compiled("rho", "d", false)));
    // The rewrite happens only when the c before and the d after are both present.
    assertEquals(Support.set("c b d"), Support.outputs(rule, "c a d"));
    // Without the left context c, "a d" comes out unchanged.
    assertEquals(Support.set("a d"), Support.outputs(rule, "a d"));
    // Without the right context d, "c a b" comes out unchanged.
    assertEquals(Support.set("c a b"), Support.outputs(rule, "c a b"));
    // Each of the two contexts is rewritten independently.
    assertEquals(Support.set("c b d c b d"), Support.outputs(rule, "c a d c a d"));
  }

  @Test public void rightContextInsideTheChangeDoesNotBlockIt() {
    // compile works over the global alphabet, so it is set here first.
    new Sigma(new String[] {"a", "b", "c", "d"});
    // aa -> bb / __ a
    FSM rule = MohriSproat.compile(ThompsonConstruction.apply("a:b a:b", true),
                                   ThompsonConstruction.apply("-", false),
                                   ThompsonConstruction.apply("a", false));
    // The two a's before the final a become b's.
    assertEquals(Support.set("b b a"), Support.outputs(rule, "a a a"));
    assertEquals(Support.set("c b b a"), Support.outputs(rule, "c a a a"));
    // "a a" has no a after it, so nothing changes.
    assertEquals(Support.set("a a"), Support.outputs(rule, "a a"));
  }
}
