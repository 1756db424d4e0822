/*
 * Builds a chain acceptor with state 0 initial and state length final. Each word adds one
 * transition from j to j+1, labelled with the SegmentToFeatures of the word, with null output and
 * weight.
 */
package edu.ucla.fsm;

public class LinearAcceptor extends FSM {
  
  public LinearAcceptor(String[] argWords) {
    State prev;
    State next;
    int length = argWords.length;
    int i = 0;
    int j = 0;
    
    initials.add(prev = new State(i++));
    finals.add(next = new State(length));
    for (String w : argWords) 
      transitions.add(new Transition(new State(j++), 
				     SegmentToFeatures.apply(w),
				     null,
				     null,
				     (i++ == length) ?
				     next :
				     new State(i-1)));
  }
  
}
