/*
 * Holds one path as three public fields and compares, hashes and prints it by content, so sets of
 * paths built by the machine routines can be checked against expected sets.
 */
package edu.ucla.fsm;

/**
 * A path through a machine: its input string, its output string and its weight.
 */

public class Path {
  public String in = null;
  public String out = null;
  public Weight wt = null;

  public Path(String in, String out, Weight wt) {
    this.in = in;
    this.out = out;
    this.wt = wt;
  }

  public boolean equals(Object obj) {
    if (obj == null) 
      return false;
    if (obj == this) 
      return true;
    
    if (!(obj instanceof Path)) 
      return false;
    
    Path p = (Path) obj;

    // Objects.equals accepts null on either side, so two unweighted paths with a null weight are
    // equal when their strings match, as the unweighted sets in PathsTest rely on.
    return java.util.Objects.equals(in, p.in) && java.util.Objects.equals(out, p.out)
      && java.util.Objects.equals(wt, p.wt);
  }

  public int hashCode() {
    return java.util.Objects.hash(in, out, wt);
  }

  public String toString() {
    return in + " : " + out + " " + wt;
  }
}
