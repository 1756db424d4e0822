package edu.ucla.fsm;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class NewViolationFilter {
  final static StringLabel star = new StringLabel("*");
  static int verbosity = 0;
  public static FSM apply(FSM alpha) {
    FSM a1 = null, a2 = null, a3 = null;
    // Mark the left context of alpha with *. In the first FSM, copy a *
    // output onto the input, make every output the wildcard and add a
    // looping epsilon:wildcard transition to each state. In the second,
    // make every input the wildcard and add a looping wildcard:epsilon
    // transition to each state. Then compose the two.
    a1 = MohriSproat.markLeftContext(alpha,new StringLabel[]{star});
    for (Transition t : a1.getTransitions()) {
      // Only the output side is inspected, so each * mark becomes a *:wildcard edge. Every other
      // edge keeps its input.
      if (t.output.equals(star)) t.input = star;
      t.output = StringLabel.wildcard;
    }
    for (State s : a1.getStates()) {
      a1.addTransition(new Transition(s,  StringLabel.epsilon, StringLabel.wildcard,null,s));
    }
    if (verbosity > 9) System.out.println(a1);
    a2 = MohriSproat.markLeftContext(alpha,new StringLabel[]{star});
    for (Transition t : a2.getTransitions()) {
      // Inputs all become the wildcard, while outputs, * included, are kept.
      t.input = StringLabel.wildcard;
    }
    for (State s : a2.getStates()) {
      a2.addTransition(new Transition(s,  StringLabel.wildcard, StringLabel.epsilon,null,s));
    }
    if (verbosity > 9) System.out.println(a2);
    a3 = Intersect.apply(a1, a2,new TransitionFactoryCompose());
    // Now remove bad candidates --- superficially, any transition with 
    // * output but real input
    LinkedList<Transition> removedDefectiveTransitions = new LinkedList<Transition>();
    // Collected first and removed afterwards, because removing from the set inside the loop would
    // break its iterator.
    for (Transition t : a3.getTransitions()) {
      if (t.output.equals(star) && !t.input.equals(star)) {
        removedDefectiveTransitions.add(t);
      }
    }
    a3.getTransitions().removeAll(removedDefectiveTransitions);
    a3.prune();
    // Remove what's left of star
    for (Transition t : a3.getTransitions()) {
      // Both sides are replaced, so an edge *:* becomes epsilon:epsilon.
      if (t.input.equals(star)) t.input = StringLabel.epsilon;
      if (t.output.equals(star)) t.output = StringLabel.epsilon;
    }
    if (verbosity > 9) System.out.println(a3);
    
    return a3;
  }
  
  public static void main(String[] args) throws Exception {
    if (args.length < 1) System.exit(0);
    
      // define options
    Options options = new Options();
    CommandLine line;
    GnuParser parser = new GnuParser();
    for (Option oo : Sigma.OPTIONS) options.addOption(oo);
    options.addOption(new Option("alpha", true, "compiled transducer for the constraint"));
    options.addOption(new Option("help",false, "print this help information"));
     
    // parse arguments
    line = parser.parse(options, args,false);
    if (line.hasOption("help")) {
      HelpFormatter formatter = new HelpFormatter();
      System.out.println("\nxxx description to be added");
      formatter.printHelp("java edu.ucla.fsm.NewViolationFilter [options]", options);
      System.exit(0);
    }
    Sigma sigma = new Sigma(line);
    FSM alpha=null;
    FSM a1 = null;
    ObjectInputStream ois;
    // Without -alpha nothing is written to standard output.
    if (line.hasOption("alpha")) {
      ois = new ObjectInputStream(new FileInputStream(new File(line.getOptionValue("alpha"))));
      alpha = (FSM)ois.readObject();
      ois.close();
      a1 = apply(alpha);
      ObjectOutputStream out = new ObjectOutputStream(System.out);
      out.writeObject(a1);
      out.flush();
    }

  }
}
