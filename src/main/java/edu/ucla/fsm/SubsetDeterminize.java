package edu.ucla.fsm;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

/**
 *  This class applies a subset determinization algorithm to a
 *  finite-state machine with epsilon transitions to produce an
 *  equivalent deterministic finite-state machine.
 * 
 *  This algorithm will work with acceptors or transducers.
 *  In the transducer case, it can apply to either one side,
 *  or both sides, of the transducer.
 * 
 */

public class SubsetDeterminize {
  /**
   * Shared static working state, so only one determinization may run at a time.
   */
  static HashMap<TreeSet,State>    subsetToState = new HashMap<TreeSet,State>();
  static LinkedList<TreeSet>       queue = new LinkedList<TreeSet>();
  static LinkedList<TreeSet>       partition = new LinkedList<TreeSet>();
  static FSM                       A = null;
  static public Label              epsilon = null;
  /**
   * 1 means the input side, 2 the output side, and 12 both sides. Any other value makes no
   * transition epsilon and no two labels equal.
   */
  static public int                side = 0;

  public static FSM      apply(FSM A, Label epsilon, int side)
    {
      SubsetDeterminize.A = A;
      SubsetDeterminize.epsilon = epsilon;
      SubsetDeterminize.side = side;
      
      subsetToState.clear();
      queue.clear();
      partition.clear();
      
      // partition transitions into equivalence classes by label
      partitionTransitions();

      FSM              B;
      TreeSet<State>   subset;
      TreeSet<State>   t;
      TreeSet<Transition>   s;
      State            state;
      int              n;

	// create an initial FSM (empty)
	B = new FSM();

	// create an initial state with the epsilon-closure of all A initial states
	n = 0;
	// The initial B state is numbered 0. Like every B state, it is final if any member of its
	// subset is final in A.
	subset = epsilonClosure(A.getInitials());
	state = new State(n++);
	subsetToState.put(subset, state);
	B.initials.add(state);
	for (State a : subset) {
	  if (A.finals.contains(a)) {
	    B.finals.add(state);
	    break;
	  }
	}
	queue.add(subset);

	// explore reachable subsets
	while (!queue.isEmpty()) {
	  // A subset enters the queue only when it is first added to subsetToState, so each subset is
	  // expanded once and the loop ends.
	  subset = queue.removeFirst();
	  state = subsetToState.get(subset);
	  
	  // for each equivalence class of labelled A transitions
	  for (Iterator i = partition.iterator(); i.hasNext(); ) {
	    // get transitions expanded from the current subset
	    s = (TreeSet) i.next();
	
	    // get a new subset reachable from this subset by advancing and
	    // epsilon-closing
	    t = epsilonClosure(move(subset, s));
	    // Classes that lead nowhere from this subset add no transition and no empty dead state.
	    if (t.isEmpty())
	      continue;
	    
	    // create a new B state, and push it onto the queue, if we haven't
	    // instantiated a B state for the new subset before
	    State st;
	    if (!subsetToState.containsKey(t)) {
	      st = new State(n++);
	      subsetToState.put(t, st);
	      queue.add(t);
	      for (State a : t) {
		if (A.finals.contains(a)) {
		  B.finals.add(st);
		  break;
		}
	      }
	    }
	    else
	      st = subsetToState.get(t);
	    
	    // create a B transition to the new subset
	    B.transitions.add(new Transition(state, (((side == 1) || (side == 12)) ? s.first().input : null), (((side == 2) || (side == 12)) ? s.first().output : null), null, st));
	  }
	}

      // clear out local structures
      subsetToState.clear();
      // The queue is already empty here because the loop only exits when it is.
      partition.clear();

      return B;
    }

  
  // Partitions the non-epsilon transitions of A into equivalence classes
  // by label.
  public static LinkedList<TreeSet>   partitionTransitions()
    {
      // Works on a copy, so removing from it leaves A's transitions untouched.
      LinkedList<Transition> unpartitioned = new LinkedList<Transition>(A.getTransitions());
      Transition       t, v;
      TreeSet<Transition>   s;

      while (!unpartitioned.isEmpty()) {
	t = unpartitioned.removeFirst();
	if (isEpsilon(t))
	  continue;
	s = new TreeSet<Transition>();
	s.add(t);
	// Walks backwards so that remove(i) only shifts elements already visited.
	for (int i = unpartitioned.size()-1; i >= 0; i--) {
	  v = unpartitioned.get(i);
	  if ((!isEpsilon(t)) && (labelsAreEqual(t, v))) {
	    s.add(v);
	    unpartitioned.remove(i);
	  }
	}
	// Every class is non-empty, and its members have equal labels on the chosen side, so first()
	// stands for the whole class.
	partition.add(s);
      }
      
      return partition;
    }

  // This method returns an epsilon-closure of a set of states.
  public static TreeSet<State> epsilonClosure(TreeSet<State> state)
    {
      // closure is used as a stack via addFirst. finished marks states as seen and is also the
      // result, and it includes the starting states.
      LinkedList<State>   closure = new LinkedList<State>(state);
      TreeSet<State>      finished = new TreeSet<State>(state);
      Transition   t = null;
      Transition   s = new Transition();
      State        state1 = null;
      State        state2 = null;
      
      while (!closure.isEmpty()) {
	state1 = closure.removeFirst();
	s.src = state1;
	// A probe with only src set sorts before every transition from that state, because null fields
	// sort first. Since transitions order by src first, the scan can stop at the first different
	// src. The comparison is by reference, so states must be the same instances.
	for (Iterator i = A.transitions.tailSet(s).iterator(); i.hasNext(); ) {
	  t = (Transition) i.next();
	  if (t.src != state1)
	    break;
	  if (isEpsilon(t)) {
	    state2 = t.dest;
	    if (!finished.contains(state2)) {
	      finished.add(state2);
	      closure.addFirst(state2);
	    }
	  }
	}
      }

      t = null;
      s = null;
      state1 = null;
      state2 = null;
      
      return finished;
    }
  
  // Returns the states reached from the given states along the given
  // transitions.
  public static TreeSet<State> move(TreeSet<State> states, TreeSet<Transition> transitions)
    {
      TreeSet<State> nextStates = new TreeSet<State>();

      for (Transition t : transitions) {
	if (states.contains(t.src))
	  nextStates.add(t.dest);
      }

      return nextStates;
    }

  public static boolean   labelsAreEqual(Transition s, Transition t)
    {
      if (SubsetDeterminize.side == 1)
	return labelsAreEqual(s, t, side);
      else if (SubsetDeterminize.side == 2)
	return labelsAreEqual(s, t, side);
      else if (SubsetDeterminize.side == 12)
	return labelsAreEqual(s, t, 1) && labelsAreEqual(s, t, 2);
      
      return false;
    }

  public static boolean   labelsAreEqual(Transition s, Transition t, int side)
    {
      if (side == 1) {
	if ((s.input != null) && (t.input != null))
	  return s.input.equals(t.input);
	else
	  return (s.input == t.input);
      }
      else if (side == 2) {
	if ((s.output != null) && (t.output != null))
	  return s.output.equals(t.output);
	else
	  return (s.output == t.output);
      }
	
      return false;
    }


  public static boolean   isEpsilon(Transition t)
    {
      // Calls equals on the label itself, so a null label on a side being tested throws
      // NullPointerException.
      if (side == 1)
	return ((t.input).equals(epsilon));
      else if (side == 2)
	return ((t.output).equals(epsilon));
      else if (side == 12)
	return ((t.input).equals(epsilon)) && ((t.output).equals(epsilon));

      return false;
    }
  

  public static void   main(String args[]) throws Exception
    {
      if (args.length < 1)
        System.exit(0);

      ObjectInputStream   in  = new ObjectInputStream(new FileInputStream(new File(args[0])));
      // Only classes under edu.ucla, java.util and java.lang may be deserialized; any other class
      // in the stream is rejected.
      in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("edu.ucla.**;java.util.*;java.lang.*;!*"));
      FSM                  fsm = (FSM) in.readObject();
      // Determinizes on the input side only.
      fsm = SubsetDeterminize.apply(fsm, StringLabel.epsilon, 1);

      ObjectOutputStream   out = new ObjectOutputStream(System.out);
      out.writeObject(fsm);
      out.flush();
    }
}
