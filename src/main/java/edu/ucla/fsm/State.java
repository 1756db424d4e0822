package edu.ucla.fsm;

import java.io.Serializable;

/**
 *  State is the data structure used by our FSM library to represent
 *  states in these graphs. States can also be compound objects; the
 *  precise meaning is determined by the FSM algorithm that creates
 *  them, e.g., a compound state might represent a state from two
 *  different FSMs (product construction), or a set of FSM states
 *  (determinization).
 *
 */

public class State implements Comparable, Serializable {
  int      id;
  State    left;
  State    right;
  /**
   * Cached once in the constructor, so id and children must not change afterwards. The no-argument
   * constructor leaves it 0.
   */
  int      hashCode = 0;
  
  public State() { }
  
  public State(int id)
    { this.id = id; left = null; right = null; hashCode = getHashCode(); }

  public State(State l, State r)
    { left = l; right = r; hashCode = getHashCode(); }

  public int    id()
    { return id; }

  /**
   * Orders by id first, then left child, then right child. In each child a null sorts before a
   * non-null state, and children are compared recursively.
   */
  public int    compareTo(Object o)
  {
    State state = (State) o;
    int c;
    
    // compare ids
    if (id != state.id)
      return ((id < state.id) ? -1 : 1);

    // compare left child's
    if (left != state.left) {
      if (left == null)
	return -1;
      else if (state.left == null)
	return 1;
      else {
	c = left.compareTo(state.left);
	if (c != 0)
	  return c;
      }
    }

    // compare right child's
    if (right != state.right) {
      if (right == null)
	return -1;
      else if (state.right == null)
	return 1;
      else {
	c = right.compareTo(state.right);
	if (c != 0)
	  return c;
      }
    }

    return 0;
  }

  public int    getHashCode()
  {
    // Example: State(2) hashes to 2. new State(State(1), State(2)) has id 0, so it hashes to 0 +
    // 7*1 + 9*2 = 25.
    int    h = id;

    if (left != null)
      h += 7 * left.hashCode();
    if (right != null)
      h += 9 * right.hashCode();
    
    return h;
  }
  
  public int    hashCode()
    { return hashCode; }

  public boolean equals(Object o)
    {
      if (o == null)
	return false;
      
      if (o == this)
	return true;
      
      // Casts without checking, so a non-State argument throws ClassCastException rather than
      // returning false.
      if (compareTo((State) o) != 0)
	return false;

      return true;
    }

  public String	toString(boolean quote)
    {
      StringBuilder s = new StringBuilder();

      // A leaf prints its id. A compound prints "(left,right)" and ignores its own id, and only
      // the outermost level is quoted, e.g. "(1,(2,3))".
      if ((left == null) && (right == null))
	s.append(id);
      else {
	if (quote)
	  s.append("\"");
	s.append("(");
	if (left != null)
	  s.append(left.toString(false));
	if ((left != null) && (right != null))
	  s.append(",");
	if (right != null)
	  s.append(right.toString(false));
	s.append(")");
	if (quote)
	  s.append("\"");
      }

      return s.toString();
    }

  public String	toString()
    { return toString(true); }
}
