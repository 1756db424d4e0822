package edu.ucla.fsm;

import java.util.LinkedList;

public class EpsilonRemoval {


    /**
     * One pass, in place: each epsilon-input transition is joined with every other transition
     * leaving its destination, with outputs concatenated and integer weights added. Its source
     * becomes final when its destination is; then it is dropped.
     */
    public static FSM apply(FSM fsm) {

	LinkedList<Transition> toDelete = new LinkedList<Transition>();
	LinkedList<Transition> toAdd = new LinkedList<Transition>();

	for (Transition t : fsm.transitions) {
	    
	    if (!t.input.isEpsilon()) 
		continue;

	    toDelete.add(t);
	    if (fsm.finals.contains(t.dest))
		fsm.finals.add(t.src);

	    for (Transition u : fsm.transitions) {
		if (u == t || !(u.src.equals(t.dest)))
		    continue;
		toAdd.add(new Transition(t.src,u.input,t.output.isEpsilon() ? u.output : u.output.isEpsilon() ? t.output : new StringLabel(((StringLabel)t.output).value + ((StringLabel)u.output).value),
					 t.weight == null ? u.weight : u.weight == null ? t.weight : new IntegerWeight(((IntegerWeight)t.weight).intValue() + ((IntegerWeight)u.weight).intValue()),u.dest));
	    }
	}
	fsm.transitions.removeAll(toDelete);
	fsm.transitions.addAll(toAdd);
	return fsm;
    }
}
