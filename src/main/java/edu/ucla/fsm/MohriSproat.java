/*
 * Compiles a rule A -> B / C __ D by composing five machines built from the change transducer and
 * the two context acceptors. One inserts >1 before each right-context match, and one inserts <1 or
 * <2 before each change match followed by >1. One applies the change after <1, and two filters
 * keep <1 only right after the left context and, in compile, <2 only elsewhere. main reads the
 * three inputs as serialized FSM objects and writes the result to standard output.
 */
package edu.ucla.fsm;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Mohri-Sproat compiler for rewrite rules of the form A -> B / C __ D,
 * with additional support for filtering under a blocking constraint.
 */

public class MohriSproat {

  /**
   * Maps each final state of marker1's input to its marked copy. marker1 clears it on entry, so it
   * holds only the latest call's entries.
   */
  public static TreeMap<State,State> stateMap = new TreeMap<State,State>();

  /**
   * marker1 inserts >1 where the right context begins, and <1 or <2 where a change may start.
   * replace rewrites only after <1.
   */
  public static StringLabel rightBracket1 = new StringLabel(">1");
  public static StringLabel rightBracket2 = new StringLabel(">2");
  public static StringLabel leftBracket1 = new StringLabel("<1");
  public static StringLabel leftBracket2 = new StringLabel("<2");
  public static StringLabel[] brackets = {rightBracket1, rightBracket2, leftBracket1, leftBracket2};

 public static enum Type {Type1, Type2, Type3, Type4;
    private static final Type[] type = Type.values();
  };

  /**
   * Intermediate machines are printed when this exceeds 5.
   */
  private static int verbosity = 0;

  /**
   * f is the change transducer, g the left-context acceptor and h the right-context acceptor, in
   * the order main passes them. Each composition is pruned and renumbered before the next. replace
   * deletes the inserted >1, and the two filters delete <1 and <2 on their input side. Type3
   * rejects a <2 right after the left context.
   */
  public static FSM compile(FSM f, FSM g, FSM h) {
    FSM rightContext = markRightContext(h, new StringLabel[]{rightBracket1});
    FSM leftContext = markLeftContextBeforeRight(f, new StringLabel[]{rightBracket1}, new StringLabel[]{leftBracket1, leftBracket2});

    FSM a1 = Intersect.apply(rightContext, leftContext,new TransitionFactoryCompose());
    a1.prune();
    a1.renumberStates();
    FSM a2 = Intersect.apply(a1, replace(f),new TransitionFactoryCompose());
    a2.prune();
    a2.renumberStates();
    FSM a3 = Intersect.apply(a2, filterLeftContext1(g),new TransitionFactoryCompose());
    a3.prune();
    a3.renumberStates();
    FSM a4 = Intersect.apply(a3, filterLeftContext2(g,Type.Type3),new TransitionFactoryCompose());
    a4.prune();
    a4.renumberStates();
    if (verbosity > 5) System.out.println("rule: " + a4);

    return a4;
  }

  /**
   * Builds the same machines as compile, but the second filter uses Type4, which keeps a <2 right
   * after the left context on the output. The result is intersected with blocking through
   * TransitionFactoryFilter(12), with no pruning or renumbering between stages.
   */
  public static FSM compileUnderBlockingConstraint(FSM f, FSM g, FSM h, FSM blocking) {
    FSM rightContext = markRightContext(h, new StringLabel[]{rightBracket1});
    if (verbosity > 5) System.out.println("r: " + rightContext);
    FSM leftContext = markLeftContextBeforeRight(f, new StringLabel[]{rightBracket1}, new StringLabel[]{leftBracket1, leftBracket2});
    if (verbosity > 5) System.out.println("f: " + leftContext);
    FSM replace = replace(f);
    if (verbosity > 5) System.out.println("replace: " + replace);
    FSM l1 = filterLeftContext1(g);
    if (verbosity > 5) System.out.println("l1: " + l1);
    FSM l2 = filterLeftContext2(g,Type.Type4);
    if (verbosity > 5) System.out.println("l2: " + l2);
    FSM a1 = Intersect.apply(rightContext, leftContext,new TransitionFactoryCompose());
    if (verbosity > 5) System.out.println(a1);
    FSM a2 = Intersect.apply(a1, replace,new TransitionFactoryCompose());
    if (verbosity > 5) System.out.println(a2);
    FSM a3 = Intersect.apply(a2, l1,new TransitionFactoryCompose());
    if (verbosity > 5) System.out.println(a3);
    FSM a4 = Intersect.apply(a3, l2,new TransitionFactoryCompose());
    if (verbosity > 5) System.out.println(a4);
    FSM a5 = Intersect.apply(a4, blocking, new TransitionFactoryFilter(12));
    if (verbosity > 5) System.out.println(a5);
    return a5;

  }

  /**
   * Reversing h and prefixing sigmaStar(null) before determinizing gives an automaton that is
   * final after each input ending in reversed h. After copy1to2, marker1 forces a mark there, and
   * reversing back puts the mark before the start of each h match.
   */
  public static FSM markRightContext(FSM f, StringLabel[] markLabels) {
    StringLabel[] leftLabels = null;
    FSM temp1 = f.reverse();
    FSM f1 = SubsetDeterminize.apply(ThompsonConstruction.buildDot(FSM.sigmaStar(null),temp1, true),StringLabel.epsilon,1);
    FSM f2 = f1.copy1to2();
    FSM f3 = marker(f2, Type.Type1, markLabels, leftLabels);
    FSM f4 = f3.reverse();
    f4.renumberStates();
    return f4;
  }
  public static FSM markLeftContext(FSM f, StringLabel[] markLabels) {
    StringLabel[] leftLabels = null;
    FSM f1 = SubsetDeterminize.apply(ThompsonConstruction.buildDot(FSM.sigmaStar(null),f, true),StringLabel.epsilon,1);
    FSM f2 = f1.copy1to2();
    FSM f3 = marker(f2, Type.Type1, markLabels, leftLabels);
    f3.renumberStates();
    return f3;
  }

  /**
   * skip with domain 1 gives f loops that read a right label and write nothing, so a match may run
   * across right marks. The right label is then appended and the marking runs reversed, as in
   * markRightContext. marker1 adds one alternative edge per mark label, so each site gets either
   * <1 or <2.
   */
  public static FSM markLeftContextBeforeRight(FSM f, StringLabel[] rightLabels, StringLabel[] markLabels) {
    StringLabel[] leftLabels = null;
    f = skip(f, rightLabels, 1);

    FSM temp = ThompsonConstruction.buildDot(f,new FSM(rightLabels), true);
     FSM temp1 = temp.reverse();
    FSM f1 = SubsetDeterminize.apply(ThompsonConstruction.buildDot(FSM.sigmaStar(rightLabels),temp1, true),StringLabel.epsilon,1);
    FSM f2 = f1.copy1to2();
    FSM f3 = marker(f2, Type.Type1, markLabels, leftLabels);
    FSM f4 = f3.reverse();
    f4.renumberStates();
    return f4;
  }
  /**
   * marker2 deletes <1 only at states reached right after a match of f, so a path carrying <1
   * anywhere else has no edge and fails. skip with domain 12 then lets <2 pass unchanged at every
   * state.
   */
  public static FSM filterLeftContext1(FSM f) {
    StringLabel[] leftLabels = null;

    FSM f1 = SubsetDeterminize.apply(ThompsonConstruction.buildDot(FSM.sigmaStar(null),f, true),StringLabel.epsilon,1);
    FSM f2 = f1.copy1to2();
    FSM f3 = marker(f2, Type.Type2,leftLabels,new StringLabel[]{leftBracket1});
    FSM f4 = skip(f3, new StringLabel[]{leftBracket2}, 12);
    f4.renumberStates();
    return f4;
  }

  /**
   * Type3 rejects <2 right after a match of f, and Type4 passes it to the output there; both
   * delete it elsewhere.
   */
  public static FSM filterLeftContext2(FSM f, Type type) {
    StringLabel[] leftLabels = null;

    FSM f1 = SubsetDeterminize.apply(ThompsonConstruction.buildDot(FSM.sigmaStar(null),f, true),StringLabel.epsilon,1);
    FSM f2 = f1.copy1to2();
    FSM f3 = marker(f2, type,leftLabels,new StringLabel[]{leftBracket2});
    f3.renumberStates();
    return f3;
  }

  /**
   * Each cycle of the result is the sigmaStar part, then <1, then f with loops that delete any <1,
   * <2 or >1 inside it. The cycle closes with a >1 that is read and dropped on the way back to an
   * initial state. Only initial states stay final, so accepted paths end between cycles.
   */
  public static FSM replace(FSM f) {
    FSM temp1 = del(f, new StringLabel[]{leftBracket1, leftBracket2, rightBracket1});
    FSM f1 = new FSM(new StringLabel[]{leftBracket1},new StringLabel[]{leftBracket1});
    temp1 = ThompsonConstruction.buildDot(f1,temp1, true);
    f1 = FSM.sigmaStar(new StringLabel[]{leftBracket2, rightBracket1},new StringLabel[]{leftBracket2, StringLabel.epsilon});
    temp1 = ThompsonConstruction.buildDot(f1,temp1, true);
    // Loop back from every final to every initial state on the right bracket, deleting it
    for (State f1f : temp1.getFinals()) {
      for (State f1i : temp1.getInitials()) {
        temp1.transitions.add(new Transition(f1f, rightBracket1, StringLabel.epsilon,null,f1i));
      }
    }
    temp1.finals.clear();
    temp1.finals.addAll(temp1.initials);
    temp1.renumberStates();
    return temp1;
  }

  /**
   * A null type throws at the switch and the enum has only these four constants, so the final
   * return is not reached.
   */
  public static FSM marker(FSM f, Type type, StringLabel[] oLabel,StringLabel[] iLabel) {
    switch (type) {
      case Type1: return marker1(f, oLabel, iLabel);
      case Type2: return marker2(f, oLabel, iLabel);
      case Type3: return marker3(f, oLabel, iLabel);
      case Type4: return marker4(f, oLabel, iLabel);
    }
    return null;
  }

  /**
   * Makes marks obligatory: each final state s gets a copy t, joined by ε:oL edges (insert) and
   * iL:ε edges (delete). Edges leaving s are moved to leave t, and t rather than s is final, so a
   * path entering s must take a mark edge to go on or stop. Example: 0 -a-> 1 with 1 final gives 0
   * -a-> 1 -ε:>1-> 1' with finals {0, 1'}, so input a yields a>1.
   */
  public static FSM marker1(FSM f, StringLabel[] oLabel,StringLabel[] iLabel) {
    FSM marker = new FSM();
    stateMap.clear();
    State middle = new State(0);
    for (State s : f.getFinals()) {
        State t = new State(s,middle);
        stateMap.put(s,t);
        if (oLabel != null) {
          for (StringLabel oL : oLabel) {
            marker.transitions.add(new Transition(s, StringLabel.epsilon,oL,null,t));
          }
        }
        if (iLabel != null) {
          for (StringLabel iL : iLabel) {
            marker.transitions.add(new Transition(s, iL, StringLabel.epsilon,null,t));
          }
        }
    }
    for (Transition t : f.getTransitions()) {
      State s = t.src;
      State u = t.dest;

      if (f.initials.contains(s)) {
        marker.initials.add(s);
      }
      // every state becomes final, using its marked copy where there is one
      marker.finals.add(stateMap.containsKey(s)?stateMap.get(s):s);
      marker.finals.add(stateMap.containsKey(u)?stateMap.get(u):u);
      // insert edge into new FSM
      s = stateMap.containsKey(s)?stateMap.get(s):s;
      marker.transitions.add(new Transition(s, t.input, t.output,null,u));
    }

    marker.renumberStates();
    return marker;
  }
  /**
   * Deletes a mark only at f's final states, through mark:ε self-loops, then makes every state
   * final. A mark is therefore accepted only right after a match of f.
   */
  public static FSM marker2(FSM f, StringLabel[] leftLabels, StringLabel[] markLabels) {
    FSM two = new FSM(new TreeSet<State>(f.getInitials()), new TreeSet<State>(f.getFinals()), new TreeSet<Transition>(f.getTransitions()));

    for (State s : two.finals) {
      for (StringLabel markLabel : markLabels) {
        two.transitions.add(new Transition(s, markLabel, StringLabel.epsilon,null,s));
      }
    }
    // Make every state final
    for (State s : two.getStates()) {
      two.finals.add(s);
    }
    return two;

  }
  /**
   * Opposite of marker2: mark:ε loops go on states not final in f, so a mark right after a match
   * has no edge. Those states are then made final too.
   */
  public static FSM marker3(FSM f, StringLabel[] leftLabels, StringLabel[] markLabels) {
    FSM three = new FSM(new TreeSet<State>(f.getInitials()), new TreeSet<State>(f.getFinals()), new TreeSet<Transition>(f.getTransitions()));
    for (State s : three.getStates()) {
      if (!f.getFinals().contains(s)) {
        for (StringLabel markLabel : markLabels) {
          three.transitions.add(new Transition(s, markLabel, StringLabel.epsilon,null,s));
        }
        // Make the non-final state final
        three.finals.add(s);
      }
    }
    return three;
  }
  /**
   * As marker3, but f's final states get mark:mark loops, so a mark right after a match is passed
   * through.
   */
  public static FSM marker4(FSM f, StringLabel[] leftLabels, StringLabel[] markLabels) {
    FSM four = new FSM(new TreeSet<State>(f.getInitials()), new TreeSet<State>(f.getFinals()), new TreeSet<Transition>(f.getTransitions()));

    for (State s : four.getStates()) {
      if (f.getFinals().contains(s)) {
        for (StringLabel markLabel : markLabels) {
          four.transitions.add(new Transition(s, markLabel, markLabel,null,s));
        }

      } else {
        for (StringLabel markLabel : markLabels) {
          four.transitions.add(new Transition(s, markLabel, StringLabel.epsilon,null,s));
        }
        // Make the non-final state final
        four.finals.add(s);
      }
    }
    return four;
  }

  /**
   * Adds one self-loop per label at every state: domain 1 gives label:ε, 2 gives ε:label, 12 gives
   * label:label and any other value ε:ε. For example, skip(f, {<2}, 12) lets <2 through anywhere.
   */
  public static FSM skip(FSM f, StringLabel[] skipLabels, int domain) {
    FSM two = new FSM(new TreeSet<State>(f.getInitials()), new TreeSet<State>(f.getFinals()), new TreeSet<Transition>(f.getTransitions()));
    for (State s : two.getStates()) {
       for (StringLabel skipLabel : skipLabels) {
         two.transitions.add(new Transition(s,(domain == 1 || domain == 12)?skipLabel:StringLabel.epsilon, (domain == 2 || domain == 12)?skipLabel:StringLabel.epsilon,null, s));
       }
    }
    return two;
  }
   /**
    * Behaves like skip with domain 1: each listed label is read and dropped at any state.
    */
   public static FSM del(FSM f, StringLabel[] delLabels) {
    FSM two = new FSM(new TreeSet<State>(f.getInitials()), new TreeSet<State>(f.getFinals()), new TreeSet<Transition>(f.getTransitions()));
    for (State s : two.getStates()) {
       for (StringLabel delLabel : delLabels) {
         two.transitions.add(new Transition(s,delLabel,StringLabel.epsilon,null, s));
       }
    }
    return two;
  }
  /**
   * Exits with status 0 when given no arguments. -phi, -lambda and -rho each name a file holding
   * one serialized FSM, and an omitted option passes null to compile. The result goes to standard
   * output as a serialized object.
   */
  public static void main(String[] args) throws Exception {
    if (args.length < 1) System.exit(0);

    // define options
    Options options = new Options();
    CommandLine line;
    GnuParser parser = new GnuParser();
    for (Option oo : Sigma.OPTIONS) {
      options.addOption(oo);
    }
    options.addOption(new Option("phi", true, "compiled transducer for A -> B (change)"));
    options.addOption(new Option("lambda", true, "compiled acceptor for C (left context)"));
    options.addOption(new Option("rho", true, "compiled acceptor for D (right context)"));
    options.addOption(new Option("help",false, "print this help information"));

    // parse arguments
    line = parser.parse(options, args,false);
    if (line.hasOption("help")) {
      HelpFormatter formatter = new HelpFormatter();
      System.out.println("\nMohri-Sproat compiler for rewrite rules of the form A -> B / C __ D");
      formatter.printHelp("java edu.ucla.fsm.MohriSproat [options]", options);
      System.exit(0);
    }
    Sigma sigma = new Sigma(line);
    FSM phi=null, lambda=null,rho=null;
    ObjectInputStream ois;
    if (line.hasOption("phi")) {
      ois = new ObjectInputStream(new FileInputStream(new File(line.getOptionValue("phi"))));
      phi = (FSM)ois.readObject();
      ois.close();
    }
    if (line.hasOption("lambda")) {
      ois = new ObjectInputStream(new FileInputStream(new File(line.getOptionValue("lambda"))));
      lambda = (FSM)ois.readObject();
      ois.close();
    }
    if (line.hasOption("rho")) {
      ois = new ObjectInputStream(new FileInputStream(new File(line.getOptionValue("rho"))));
      rho = (FSM)ois.readObject();
      ois.close();
    }
    FSM a4 = compile(phi, lambda, rho);
    ObjectOutputStream out = new ObjectOutputStream(System.out);
    out.writeObject(a4);
    out.flush();

  }
}
