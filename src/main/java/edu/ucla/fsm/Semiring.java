package edu.ucla.fsm;

import java.util.LinkedList;

/**
 *  A semiring is a set with "addition" and "multiplication"
 *  operations, and which has an additive identity element
 *  ZERO <= S and a multiplicative identity element ONE <= S,
 *  such that addition is commutative, associative, and has
 *  ZERO as an additive identity, multiplication is
 *  associative and distributes over addition, and ZERO is
 *  a multiplicative annihilator. For our purposes, a quasi-
 *  semiring is sufficient, which is the same as a semiring
 *  except that multiplication is not required to have an
 *  identity element ONE <= S.
 *
 */

public abstract class Semiring {
  // the size of the set of semiring elements
  public int    N;
  /**
   * ZERO and ONE are static, so every Semiring subclass shares one pair of identity elements;
   * setting them for one semiring replaces them for all.
   */
  public static Weight ZERO;
  public static Weight ONE;
  public abstract Weight extension(Weight a, Weight b);
  public abstract Weight summary(Weight a, Weight b);
  public abstract Weight inverse(Weight a);
  public abstract Weight minus(Weight a, Weight b);
  public abstract int compare(Weight a, Weight b);
  public abstract Weight negInfinity(Weight a, Weight b);
  /**
   * Takes an untyped list, so nothing checks that its members are Weight values.
   */
  public abstract Weight minimum(LinkedList set);
}
