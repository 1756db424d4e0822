/*
 * Builds a nondeterministic FSM from a regular-expression parse tree. build recurses over the
 * tree: each segment becomes a two-state machine, and concatenation, alternation and star each
 * combine sub-machines. Each combinator copies its operands' states into compound states through
 * the shared states map, then rewrites their transitions with intern. The map is cleared at the
 * start of every combinator, and that works because each operand is fully built, as a method
 * argument, before the combinator runs.
 */
package edu.ucla.fsm;

import edu.ucla.util.Node;
import edu.ucla.util.RegexpParser;
import edu.ucla.util.Scanner;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.TreeSet;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Construct an FSM from a parse tree.
 */

public class ThompsonConstruction {
  /**
   * Maps each operand state to its copy. Keys compare by reference, so only the exact State
   * objects passed to mapStates are found, and intern returns null for any other.
   */
  static IdentityHashMap<State,State>  states = new IdentityHashMap<State,State>();
  static String        colon = ":";

  public static FSM apply(String regexp, boolean transducer)
  {
    Scanner      scanner = new Scanner(regexp);
    RegexpParser parser = new RegexpParser(scanner);
    Node start = parser.parse();
    return apply(start, transducer);
  }

  public static FSM apply(Node regexp, boolean transducer)
  {
    FSM fsm = build(regexp, transducer);
    // Only the finished top-level machine is renumbered; intermediate results keep their nested
    // compound states. build returns null for a node type it does not handle.
    if (fsm != null)
      fsm.renumberStates();
    return fsm;
  }

  public static FSM build(Node node, boolean transducer)
  {
    FSM fsm = null;
    if (node.type == Node.Type.SEGMENT)
      fsm = buildSegment(node, transducer);
    else if (node.type == Node.Type.DOT)
      fsm = buildDot(build(node.left, transducer), build(node.right, transducer), transducer);
    else if (node.type == Node.Type.PIPE)
      fsm = buildPipe(build(node.left, transducer), build(node.right, transducer), transducer);
    else if (node.type == Node.Type.STAR)
      fsm = buildStar(build(node.left, transducer), transducer);
    return fsm;
  }

  public static FSM buildSegment(Node node, boolean transducer)
  {
    FSM fsm = new FSM();
    State  s0 = new State(0);
    State  s1 = new State(1);
    fsm.initials.add(s0);
    fsm.finals.add(s1);
    // Splitting on the colon turns "a:b" into input a and output b, and "a" into input a with no
    // output label; any parts past the second are ignored.
    String parts[] = node.data.split(colon);
    fsm.transitions.add(new Transition(s0, new StringLabel(parts[0]), (parts.length > 1) ? new StringLabel(parts[1]) : null, null, s1));
    return fsm;
  }

  public static FSM buildDot(FSM l, FSM r, boolean transducer)
  {
    FSM fsm = new FSM();
    states.clear();
    // Tagging the copies with State(1) or State(2) keeps the two operands' states distinct even
    // when their ids coincide, for example both operands' state 0.
    mapStates(l.getStates(), new State(1));
    mapStates(r.getStates(), new State(2));
    // Concatenates without an epsilon edge by mapping the left final onto the same copy as the
    // right initial, which merges them into one state. This relies on each machine built here
    // having one initial and one final state. It must come after both mapStates calls, which would
    // otherwise overwrite it.
    states.put(l.getFinals().first(), states.get(r.getInitials().first()));
    for (State s : l.getInitials())
      fsm.initials.add(intern(s));
    for (State s : r.getFinals())
      fsm.finals.add(intern(s));
    fsm.transitions.addAll(mapTransitions(l.getTransitions()));
    fsm.transitions.addAll(mapTransitions(r.getTransitions()));
    return fsm;
  }

  public static FSM buildPipe(FSM l, FSM r, boolean transducer)
  {
    FSM fsm = new FSM();
    states.clear();
    mapStates(l.getStates(), new State(1));
    mapStates(r.getStates(), new State(2));
    
    // The fresh initial (id 0) and final (id 3) are plain states, while the copies all have id 0
    // and a non-null left child, so State.compareTo keeps them apart.
    State s0 = new State(0);
    fsm.initials.add(s0);
    State s1 = new State(3);
    fsm.finals.add(s1);
    // Epsilon edges fan out from the new initial to each operand's initial and come in from each
    // operand's final. The output side is epsilon for transducers and null for acceptors.
    for (State s : l.getInitials())
      fsm.addTransition(new Transition(s0, StringLabel.epsilon, transducer ? StringLabel.epsilon : null, null, intern(s)));
    for (State s : r.getInitials())
      fsm.addTransition(new Transition(s0, StringLabel.epsilon, transducer ? StringLabel.epsilon : null, null, intern(s)));
    for (State s : l.getFinals())
      fsm.addTransition(new Transition(intern(s), StringLabel.epsilon, transducer ? StringLabel.epsilon : null, null, s1));
    for (State s : r.getFinals())
      fsm.addTransition(new Transition(intern(s), StringLabel.epsilon, transducer ? StringLabel.epsilon : null, null, s1));

    fsm.transitions.addAll(mapTransitions(l.getTransitions()));
    fsm.transitions.addAll(mapTransitions(r.getTransitions()));
    return fsm;
  }

  public static FSM buildStar(FSM f, boolean transducer)
  {
    FSM fsm = new FSM();
    states.clear();
    mapStates(f.getStates(), new State(1));

    State s0 = new State(0);
    fsm.initials.add(s0);
    State s1 = new State(3);
    fsm.finals.add(s1);
    // This edge accepts the empty string, and the final-to-initial edges below allow repetition.
    fsm.addTransition(new Transition(s0, StringLabel.epsilon, transducer ? StringLabel.epsilon : null, null, s1));
    for (State s : f.getInitials())
      fsm.addTransition(new Transition(s0, StringLabel.epsilon, transducer ? StringLabel.epsilon : null, null, states.get(s)));
    for (State s : f.getFinals())
      fsm.addTransition(new Transition(intern(s), StringLabel.epsilon, transducer ? StringLabel.epsilon : null, null, s1));
    for (State s1e : f.getFinals())
      for (State s0e : f.getInitials())
	fsm.addTransition(new Transition(intern(s1e), StringLabel.epsilon, transducer ? StringLabel.epsilon : null, null, intern(s0e)));

    fsm.transitions.addAll(mapTransitions(f.getTransitions()));
    return fsm;
  }

  public static void    mapStates(TreeSet<State> states, State s)
    {
      for (State st : states)
 	ThompsonConstruction.states.put(st, new State(st, s));
    }
  
  public static ArrayList<Transition>   mapTransitions(TreeSet<Transition> transitions)
    {
      ArrayList<Transition>    mappedTransitions = new ArrayList<Transition>();
      for (Transition t : transitions)
	mappedTransitions.add(new Transition(intern(t.src), t.input, t.output, null, intern(t.dest)));
      return mappedTransitions;
    }
 
  public static State   intern(State s)
    { return states.get(s); }


  // process command-line arguments
  public static void   main(String args[]) throws Exception
    {
      // With no arguments the program exits quietly, and without -regexp it writes nothing;
      // otherwise the FSM goes to standard output as a serialized Java object.
      if (args.length < 1)
        System.exit(0);

      Options        opt = new Options();
      GnuParser      parser = new GnuParser();
      CommandLine    line = null;
      
      for (Option o : Sigma.OPTIONS)
	opt.addOption(o);
      opt.addOption(new Option("regexp", true, "regular expression to be converted to NFA"));
      opt.addOption(new Option("t", false, "construct a transducer (not acceptor)"));
      line = parser.parse(opt, args, false);

      boolean  transducer = line.hasOption("t");

      if (line.hasOption("regexp")) {
	Scanner      scanner = new Scanner(line.getOptionValue("regexp"));
	RegexpParser parser2 = new RegexpParser(scanner);
	Node start = parser2.parse();
	
	FSM            fsm = apply(start, transducer);
	ObjectOutputStream   out = new ObjectOutputStream(System.out);
	out.writeObject(fsm);
	out.flush();
      }
    }
}
