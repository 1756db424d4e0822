/*
 * Intersects two machines with Intersect, building product transitions through one shared filter
 * transition factory.
 */
package edu.ucla.fsm;

public class Filter {
  static TransitionFactoryFilter transitionFactoryFilter =
    new TransitionFactoryFilter();
  public static FSM apply(FSM argFSM1, FSM argFSM2) {
    return Intersect.apply(argFSM1, argFSM2, transitionFactoryFilter);
  }
}
