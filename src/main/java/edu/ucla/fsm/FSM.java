package edu.ucla.fsm;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Finite-state machines.  Finite-state machines can 
 * discriminate input strings, can allow the transcribe 
 * input strings to output strings, or can discriminate 
 * input-output string pairs (i.e. relations).
 */
public class FSM implements Serializable{

	/**
	 * set of initial states
	 */
	public TreeSet<State> initials = null;

	/**
	 * set of final states
	 */
	public TreeSet<State> finals = null;


	/**
	 * set of transitions
	 */
	public TreeSet<Transition> transitions = null;



	/**
	 * debugging verbosity
	 */
	private static boolean verbose = false;


	/**
	 * default constructor
	 */
	public FSM(){
		// Each set starts empty so the add methods and reverse can use them without null checks.
		initials = new TreeSet<State>();
		finals = new TreeSet<State>();
		transitions = new TreeSet<Transition>();
	}


	/**
	 * constructor
	 */
	public FSM(TreeSet<State> initials, TreeSet<State> finals, TreeSet<Transition> transitions){
		// The given sets are kept as they are, not copied, so later changes by the caller show up
		// in this machine.
		this.initials = initials;
		this.finals = finals;
		this.transitions = transitions;
	}

	/**
	 * convert string to fsm
	 */
	public FSM(String[] strings){
		this.initials = new TreeSet<State>();
		this.finals = new TreeSet<State>();
		this.transitions = new TreeSet<Transition>();
		int ctr = 0;
		State src = null;
		State dest = null;
		// Builds a straight chain of states 0..n: {"a","b"} gives 0 -a-> 1 -b-> 2, with 0 initial
		// and 2 final. An empty array gives one state that is both initial and final, with no
		// transitions.
		src = new State(ctr++);
		initials.add(src);
		for(int i = 0; i < strings.length; i++){
			dest = new State(ctr++);
			transitions.add(new Transition(src, new StringLabel(strings[i]), null, null, dest));
			src = dest;
		}
		finals.add(src);
	}


	/**
	 * convert label array to fsm
	 */
	public FSM(StringLabel[] labels){
		this.initials = new TreeSet<State>();
		this.finals = new TreeSet<State>();
		this.transitions = new TreeSet<Transition>();
		int ctr = 0;
		State src = null;
		State dest = null;
		src = new State(ctr++);
		initials.add(src);
		for(int i = 0; i < labels.length; i++){
			dest = new State(ctr++);
			transitions.add(new Transition(src, labels[i], null, null, dest));
			src = dest;
		}
		finals.add(src);
	}


	/**
	 * convert label arrays to fsm
	 */
	public FSM(StringLabel[] labels, StringLabel[] outputLabels){
		this.initials = new TreeSet();
		this.finals = new TreeSet();
		this.transitions = new TreeSet();
		int ctr = 0;
		State src = null;
		State dest = null;
		src = new State(ctr++);
		initials.add(src);
		for(int i = 0; i < labels.length; i++){
			dest = new State(ctr++);
			// outputLabels is read in step with labels, so it needs at least labels.length
			// entries.
			transitions.add(new Transition(src, labels[i], outputLabels[i], null, dest));
			src = dest;
		}
		finals.add(src);
	}



	/**
	 * the machine which accepts all of Sigma* (zero or
	 * more instances of the segments in Sigma and the
	 * given labels).
	 */
	public static FSM sigmaStar(StringLabel[] labels){
		// The single state is both initial and final, so the empty string is accepted, and every
		// segment and label loops back to it.
		State src = new State(0);
		FSM sigmaStar = new FSM();
		sigmaStar.initials.add(src);
		sigmaStar.finals.add(src);
		for(Segment seg : Sigma.segments){
			sigmaStar.transitions.add(new Transition(src, seg.segment, null, null, src));
		}
		if(labels != null){
			for(StringLabel label : labels){
				sigmaStar.transitions.add(new Transition(src, label, null, null, src));
			}
		}
		return sigmaStar;
	}


	/**
	 * the machine which accepts all input-output pairs
	 * over Sigma* (zero or more instances of the segments
	 * in Sigma and the given label pairs).
	 */
	public static FSM sigmaStar(StringLabel[] labels, StringLabel[] outputLabels){
		State src = new State(0);
		FSM sigmaStar = new FSM();
		sigmaStar.initials.add(src);
		sigmaStar.finals.add(src);
		for(Segment seg : Sigma.segments){
			// Each segment is paired with itself, so without extra labels this is the identity
			// relation over Sigma*.
			sigmaStar.transitions.add(new Transition(src, seg.segment, seg.segment, null, src));
		}
		if(labels != null){
			for(int i = 0; i < labels.length; i++){
				// outputLabels is read in step with labels and needs at least labels.length
				// entries; labels that are not null pair labels[i] with outputLabels[i].
				sigmaStar.transitions.add(new Transition(src, labels[i], outputLabels[i], null, src));
			}
		}
		return sigmaStar;
	}




	/**
	 * retrieve initials class member
	 */
	public TreeSet<State> getInitials(){
		// Returns the live set rather than a copy, so changes to it change the machine.
		return this.initials;
	}


	/**
	 * retrieve finals class member
	 */
	public TreeSet<State> getFinals(){
		return this.finals;
	}



	/**
	 * retrieve transitions class member
	 */
	public TreeSet<Transition> getTransitions(){
		return this.transitions;
	}



	/**
	 * add a state to the initials
	 */
	public void addInitial(State st){
		this.initials.add(st);
	}


	/**
	 * add a state to the finals
	 */
	public void addFinal(State st){
		this.finals.add(st);
	}


	/**
	 * add a transition
	 */
	public void addTransition(Transition tr){
		this.transitions.add(tr);
	}




	/**
	 * get collection of states
	 */
	public TreeSet<State> getStates(){
		// Initial and final states are counted here even when no transition touches them, unlike
		// numberOfStates.
		TreeSet<State> states = new TreeSet<State>();
		states.addAll(initials);
		states.addAll(finals);
		for(Transition tr : transitions){
			states.add(tr.src);
			states.add(tr.dest);
		}
		return states;
	}



	/**
	 * reverse the orientation of the fsm in-place
	 */
	public FSM reverse(){
		if(verbose) System.out.println("reversing ...");
		// swap initials/finals
		TreeSet<State> tmp = initials;
		initials = finals;
		finals = tmp;
		tmp = null;
		// reverse transitions
		State src = null;
		TreeSet<Transition> reversedTransitions = new TreeSet<Transition>();
		// The Transition objects are changed in place and put into a fresh set, so anyone holding
		// them also sees them reversed.
		for(Transition tr : transitions){
			src = tr.src;
			tr.src = tr.dest;
			tr.dest = src;
			reversedTransitions.add(tr);
		}
		transitions.clear();
		transitions = null;
		transitions = reversedTransitions;
		if(verbose) System.out.println("done");
		return this;
	}


	/**
	 * remove any un-accessible states and associated transitions
	 * in-place, and likewise everything which doesn't lead to a
	 * final state.
	 */
	public FSM prune(){
		if(verbose) System.out.println("pruning ...");
		TreeSet<State> acc = null;
		// remove dead transitions leading away from inaccessible states
		reverse();
		acc = AccessibleStates.apply(this);
		finals.retainAll(acc);
		removeDeadTransitions(acc);
		// remove dead transitions leading away from deadlocking states
		reverse();
		acc = AccessibleStates.apply(this);
		finals.retainAll(acc);
		removeDeadTransitions(acc);
		if(verbose) System.out.println("done");
		// clean up
		LinkedList rmList = new LinkedList();
		// Self-loops with no label on either side (null or epsilon) change nothing, so they are
		// dropped.
		for(Transition tr : transitions){
			if(tr.src.equals(tr.dest) && 
				(tr.input == null || tr.input.isEpsilon()) && (tr.output == null || tr.output.isEpsilon())){
				rmList.add(tr);
			}
		}
		transitions.removeAll(rmList);
		return this;
	}



	/**
	 * remove transitions from or to dead states.
	 */
	public void removeDeadTransitions(TreeSet<State> front){
		if(verbose) System.out.println("removing dead transitions ...");
		TreeSet<Transition> newTransitions = new TreeSet<Transition>();
		State currentSrc = null;
		boolean currentLive = false;
		for(Transition tr : transitions){
			// Whether the source is live is cached and only looked up again when the source object
			// changes. A transition survives only if both its ends are in front.
			if(tr.src != currentSrc){ currentSrc = tr.src; currentLive = front.contains(currentSrc); }
			if(currentLive && front.contains(tr.dest)){ newTransitions.add(tr); }
		}
		transitions = null;
		transitions = newTransitions;
		if(verbose) System.out.println("done");
	}




	/**
	 * NON-FUNCTIONAL.
	 *
	 * returns this finite-state machine unchanged.
	 */
	public FSM removeEpsilonTransitions(){
		return this;
	}



	/**
	 * interpret a transducer FSM as acceptor. All output
	 * labels are nulled out in-place.
	 */
	public FSM proj1(){
		// Changes the shared Transition objects in place; the output labels are lost.
		for(Transition tr : transitions){ tr.output = null; }
		return this;
	}


	/**
	 * interpret a transducer FSM as acceptor. All input
	 * labels are nulled out in-place.
	 */
	public FSM proj2(){
		for(Transition tr : transitions){ tr.input = null; }
		return this;
	}


	/**
	 * move all input labels to the output side in-place,
	 * nulling out the input labels.
	 */
	public FSM proj1to2(){
		for(Transition tr : transitions){
			tr.output = tr.input;
			tr.input = null;
		}
		return this;
	}


	/**
	 * move all output labels to the input side in-place,
	 * nulling out the output labels.
	 */
	public FSM proj2to1(){
		for(Transition tr : transitions){
			tr.input = tr.output;
			tr.output = null;
		}
		return this;
	}


	/**
	 * copy transducer input to transducer output.
	 */
	public FSM copy1to2(){
		for(Transition tr : transitions){ 
			// Every transition needs a non-null input here.
			tr.output = tr.input.copy();
		}
		return this;
	}


	/**
	 * copy transducer output to transducer input.
	 */
	public FSM copy2to1(){
		for(Transition tr : transitions){
			tr.input = tr.output.copy();
		}
		return this;
	}



	/**
	 * mask (i.e. output values at positions set in 'masked' are replaced by the wildcard)
	 */
	public FSM mask(boolean[] masked){
		// Every output must be a FeatureMatrix, and masked needs at least as many entries as each
		// vector. Entries are overwritten inside the label's own array. Example: masked
		// {true,false} turns {"+","-"} into {".","-"}.
		int indexOfFeature = -1;
		for(Transition tr : transitions){
			String[] value = (String[])((FeatureMatrix)tr.output).value();
			indexOfFeature = value.length - 1;
			while(indexOfFeature >= 0){ if(masked[indexOfFeature]){ value[indexOfFeature] = FeatureMatrix.wildcard; } indexOfFeature--; }
		}
		return this;
	}


	


	/**
	 * renumber the states of this finite-state machine. Leaves topology unchanged.
	 */
	public FSM renumberStates(){
		TreeSet<State> newInitials = new TreeSet<State>();
		TreeSet<State> newFinals = new TreeSet<State>();
		TreeSet<Transition> newTransitions = new TreeSet<Transition>();
		int ctr = 0;
		TreeMap<State,State> oldToNew = new TreeMap<State,State>();
		for(State st : initials){
			// Numbers are handed out to initials first, then to finals not yet numbered, then to
			// transition endpoints in iteration order. With initials {s5} and finals {s9}, s5
			// becomes 0 and s9 becomes 1.
			if(!oldToNew.containsKey(st)){ oldToNew.put(st,new State(ctr++)); }
			newInitials.add(oldToNew.get(st));
		}
		for(State st : finals){
			if(!oldToNew.containsKey(st)){ oldToNew.put(st,new State(ctr++)); }
			newFinals.add(oldToNew.get(st));
		}
		for(Transition tr : transitions){
			if(!oldToNew.containsKey(tr.src)){ oldToNew.put(tr.src, new State(ctr++)); }
			tr.src = oldToNew.get(tr.src);
			if(!oldToNew.containsKey(tr.dest)){ oldToNew.put(tr.dest, new State(ctr++)); }
			tr.dest = oldToNew.get(tr.dest);
			// Transitions are changed in place and added again to a new set.
			newTransitions.add(tr);
		}
		oldToNew.clear();
		oldToNew = null;
		initials.clear();
		initials = null;
		initials = newInitials;
		finals.clear();
		finals = null;
		finals = newFinals;
		transitions.clear();
		transitions = null;
		transitions = newTransitions;
		return this;
	}



	/**
	 * the number of states in this fsm
	 */
	public int numberOfStates(){
		// Only transition endpoints are counted. FSM(new String[0]) returns 0 here, while
		// getStates() holds one state.
		TreeSet<State> states = new TreeSet<State>();
		for(Transition tr : transitions){ states.add(tr.src); states.add(tr.dest); }
		int states_ctr = states.size();
		states.clear();
		states = null;
		return states_ctr;
	}



	/**
	 * reset all weights to the specified value
	 */
	public void resetWeights(Weight newWeight){
		for(Transition tr : transitions){ tr.weight = newWeight; }
	}





	/**
	 * generate a string representation of the finite-state machine
	 */
	public String toString(){
		// Output is Graphviz dot. Initial states are bold and final states have a double ring; a
		// state that is both is written once, in the initials loop.
		StringBuffer fsm = new StringBuffer();
		fsm.append("\ndigraph G\n{\n");
		fsm.append("graph [size = \"7.5,7.5\" rankdir = LR]\n");
		fsm.append("node [shape = circle]\n");
		for(State st : initials){
			fsm.append(st.toString());
			fsm.append(" [style = bold");
			if(finals.contains(st)){ fsm.append(" peripheries = 2"); }
			fsm.append("]\n");
		}
		for(State st : finals){
			if(initials.contains(st)){ continue; }
			fsm.append(st.toString());
			fsm.append(" [peripheries = 2]\n");
		}
		for(Transition tr : transitions){
			fsm.append(tr.toString());
			fsm.append("\n");
		}
		fsm.append("}\n");
		return fsm.toString();
	}






	public static void main(String[] args) throws Exception{
		Options options = new Options();
		GnuParser parser = new GnuParser();
		CommandLine line = null;
		for(Option opt : Sigma.OPTIONS){ options.addOption(opt); }
		options.addOption(new Option("fsmcompile", true, "compile a string to an fsm"));
		options.addOption(new Option("fsmprint", true, "print a compiled fsm in dot format"));
		options.addOption(new Option("att", true, "print a compiled fsm in att format"));
		// Sigma is built before the branches below, which use Sigma.features and Sigma.indexOf.
		// Only the first option present among fsmcompile, fsmprint and att is acted on.
		line = parser.parse(options,args,false);
		new Sigma(line);
		if(line.hasOption("fsmcompile")){
			FSM fsm = FSMFileReader.read(new File(line.getOptionValue("fsmcompile")));
			// Writes the machine in Java serialization to stdout; fsmprint and att read that
			// format back from a file.
			ObjectOutputStream oos = new ObjectOutputStream(System.out);
			oos.writeObject(fsm);
			oos.flush();
		} else if(line.hasOption("fsmprint")){
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(line.getOptionValue("fsmprint"))));
			FSM fsm = (FSM)ois.readObject();
			System.out.println(fsm);
		} else if(line.hasOption("att")){
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(line.getOptionValue("att"))));
			FSM fsm = (FSM)ois.readObject();
			// Prints final state ids one per line, then one tab-separated line per transition:
			// src, dest, input index, output index, weight. Both labels must be StringLabels.
			for(State st : fsm.getFinals()){ System.out.println(st.id); }
			for(Transition tr : fsm.getTransitions()){ System.out.println(tr.src.id + "\t" + tr.dest.id + "\t" + Sigma.indexOf((StringLabel)tr.input) + "\t" + Sigma.indexOf((StringLabel)tr.output) + "\t" + tr.weight); }
		}
	}


};
