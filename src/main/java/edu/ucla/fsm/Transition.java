/*
 * Holds one FSM edge and orders edges by source, destination, input, output and weight, each
 * compared with null first. Because source comes first, all edges leaving a state sit together in
 * a sorted set. A probe with only src set sorts before every real edge from that state, so
 * tailSet(probe) starts exactly at them.
 */
package edu.ucla.fsm;

import java.io.Serializable;

/**
 * Transition represents a transition of a weighted finite-state machine. It
 * contains a source state, an input label, an optional output label, a weight,
 * and a destination state.
 * 
 */

public class Transition implements Comparable, Serializable
{
  public State   src;
  public State   dest;
  public Label   input;
  public Label   output;
  public Weight     weight;

  /**
   * Leaves every field null, for use as such a search probe.
   */
  Transition()
    { }
  
  public Transition(State src, Label input, Label output, Weight weight, State dest)
    {
      this.src = src;
      this.input = input;
      this.output = output;
      this.weight = weight;
      this.dest = dest;
    }
  
  /**
   * Acceptor form, where output is always null.
   */
  public Transition(State src, Label input, Weight weight, State dest)
    {
      this.src = src;
      this.input = input;
      this.output = null;
      this.weight = weight;
      this.dest = dest;
    }
  
  public int compareTo(Object o)
    {
      Transition t = (Transition) o;
      int		cmp = 0;
      
      if ((src == null) && (t.src != null))
	return -1;
      else if ((src != null) && (t.src == null))
	return 1;
      else if ((src != null) && (t.src != null)) {
      cmp = src.compareTo(t.src);
      if (cmp != 0)
	return cmp;
      }
      
      if ((dest == null) && (t.dest != null))
	return -1;
      else if ((dest != null) && (t.dest == null))
	return 1;
      else if ((dest != null) && (t.dest != null)) {
      cmp = dest.compareTo(t.dest);
      if (cmp != 0)
	return cmp;
      }
      
      if ((input == null) && (t.input != null))
	return -1;
      else if ((input != null) && (t.input == null))
	return 1;
      else if ((input != null) && (t.input != null)) {
	cmp = input.compareTo(t.input);
	if (cmp != 0)
	  return cmp;
      }
      
      if ((output == null) && (t.output != null))
	return -1;
      else if ((output != null) && (t.output == null))
	return 1;
      else if ((output != null) && (t.output != null)) {
	cmp = output.compareTo(t.output);
	if (cmp != 0)
	  return cmp;
      }
      
      if ((weight == null) && (t.weight != null))
	return -1;
      else if ((weight != null) && (t.weight == null))
	return 1;
      else if ((weight != null) && (t.weight != null)) {
      cmp = weight.compareTo(t.weight);
      if (cmp != 0)
	return cmp;
      }
      
      // All five fields compared equal by this point, so cmp is 0.
      return cmp;
    }
  
  public boolean equals(Object o)
    {
      if (o == null)
	return false;

      if (o == this)
	return true;

      if (!(o instanceof Transition))
	return false;
      
      // Equality is compareTo equality, so distinct objects whose compound states have the same
      // structure count as equal.
      if (this.compareTo(o) != 0)
	return false;
      
      return true;
    }
  
  /**
   * Renders a Graphviz DOT edge; for example, main below prints 0 -> 1 [label =""]. Compound
   * states come out quoted, like "(0,1)", and a weight goes on a new line through the escaped \n.
   */
  public String toString()
    {
      StringBuffer s = new StringBuffer();

      s.append(src);
      s.append(" -> ");
      s.append(dest);
      s.append(" [label =\"");
      if (input != null)
	s.append(input.toString());
      if (output != null) {
	s.append(" : ");
	s.append(output.toString());
      }
      if (weight != null) {
	s.append("\\n");
	s.append(weight.toString());
      }
      s.append("\"]");

      return s.toString();
   }
  
  public static void main(String[] args) throws Exception {
    Transition t = new Transition(new State(0), null, null, null, new State(1));
    System.out.println(t);
  }
}
