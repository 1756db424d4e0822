package edu.ucla.fsm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;

/**
 * Helpers shared by the tests: running a program's main, files, and applying machines to words.
 */
class Support {
  interface Program { void main(String[] args) throws Exception; }

  /** What the program writes to standard output. */
  static byte[] run(Program program, String... args) throws Exception {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      program.main(args);
    } finally {
      System.setOut(old);
    }
    return out.toByteArray();
  }

  /** Sets the alphabet from Sigma's options, as a program does. */
  static void sigma(String... args) throws Exception {
    org.apache.commons.cli.Options options = new org.apache.commons.cli.Options();
    for (org.apache.commons.cli.Option o : Sigma.OPTIONS)
      options.addOption(o);
    new Sigma(new org.apache.commons.cli.GnuParser().parse(options, args));
  }

  static FSM read(byte[] serialized) throws Exception {
    return (FSM) new ObjectInputStream(new ByteArrayInputStream(serialized)).readObject();
  }

  static String write(File dir, String name, String text) throws Exception {
    return write(dir, name, text.getBytes("UTF-8"));
  }

  static String write(File dir, String name, byte[] data) throws Exception {
    File f = new File(dir, name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), data);
    return f.getPath();
  }

  /** A machine written to a file, as the programs write them. */
  static String write(File dir, String name, FSM fsm) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new java.io.ObjectOutputStream(bytes).writeObject(fsm);
    return write(dir, name, bytes.toByteArray());
  }

  /** The outputs of a transducer for a word given as a regular expression. */
  static HashSet<String> outputs(FSM transducer, String word) {
    FSM w = ThompsonConstruction.apply(word, false).copy1to2();
    HashSet<String> out = new HashSet<String>();
    for (Object p : GetPaths.apply(Intersect.apply(w, transducer, new TransitionFactoryCompose()), null, 2))
      out.add(((Path) p).out);
    return out;
  }

  static HashSet<String> set(String... s) {
    return new HashSet<String>(java.util.Arrays.asList(s));
  }

  /** Whether an acceptor (left unchanged) accepts the word. */
  static boolean accepts(FSM acceptor, String word) {
    FSM a = new FSM(acceptor.getInitials(), acceptor.getFinals(), new java.util.TreeSet<Transition>());
    for (Transition t : acceptor.getTransitions())
      a.addTransition(new Transition(t.src, t.input, t.input, null, t.dest));
    FSM w = ThompsonConstruction.apply(word, false).copy1to2();
    return !Intersect.apply(w, a, new TransitionFactoryCompose()).getFinals().isEmpty();
  }

  static Transition arc(int src, String in, String out, Weight w, int dest) {
    return new Transition(new State(src), new StringLabel(in), out == null ? null : new StringLabel(out), w, new State(dest));
  }
}
