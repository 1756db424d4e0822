/*
 * Samples one random path through a weighted FSM, treating each transition weight as a negative
 * log probability. apply picks an initial state uniformly, then draws from each state's cached
 * makeProb distribution, either following a transition or, at a final state, stopping. It adds
 * -log of each drawn probability to the path cost.
 */
package edu.ucla.fsm;

import edu.ucla.util.RandomGenerator;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeMap;

public class RandomPath {
  static TreeMap<State,double[]> probMap = new TreeMap<State,double[]>();
  static Transition probe = new Transition();
  public static Path apply(FSM f) {
    probMap.clear();
    State here = null;
    FeatureMatrix label = null;
    StringBuilder sourceChunk = new StringBuilder();
    StringBuilder surfaceChunk = new StringBuilder();
    Segment segment = null;
    double pathCost = 0d;
    double[] prob = null;
    int place = 0;
    int initialPick = RandomGenerator.uniform.nextIntFromTo(0, f.initials.size()-1);
    Iterator initialIterator = f.initials.iterator();
    for (int ii = 0; ii < initialPick; ii++) {
      initialIterator.next();
    } 
    here = (State)initialIterator.next();
    
     while (true) {
      if (probMap.containsKey(here)) prob = probMap.get(here);
      else {
        prob = makeProb(f,here);
        probMap.put(here,prob);
      }
      RandomGenerator.empirical.setState2(prob);
      place = RandomGenerator.empirical.nextInt();
      pathCost += -Math.log(prob[place]);
      // the last slot of a final state's distribution stands for stopping
      if (f.finals.contains(here) && place == prob.length -1) break;
      probe.src = here;
      // tailSet from a probe whose src is here starts at here's first transition, relying on the
      // set ordering by source first. place then steps along in the same order makeProb counted.
      SortedSet forks = f.transitions.tailSet(probe);
      Iterator forkIterator = forks.iterator();
      for (int i = 0; i < place; i++) {
        forkIterator.next();
      }
      Transition chosen = (Transition)forkIterator.next();
      label = (FeatureMatrix)chosen.input;
      segment = FeaturesToSegment.apply(label);
      if (segment != null) {
        if (sourceChunk.toString().equals("")) sourceChunk.append(" ");
        sourceChunk.append(segment.segment);
      }
      label = (FeatureMatrix)chosen.output;

      segment = FeaturesToSegment.apply(label);
      if (segment != null) {
        if (surfaceChunk.toString().equals("")) surfaceChunk.append(" ");
        surfaceChunk.append(segment.segment);
      }
      here = chosen.dest;
    }
    return new Path(sourceChunk.toString(),surfaceChunk.toString(),new RealWeight(pathCost));
  }
  private static double[] makeProb(FSM f, State s) {
    SortedSet forks = null;
    double[] prob = null;
    double mass = 0d;
    int width = 0;
    int place = 0;
    probe.src = s;
    forks = f.transitions.tailSet(probe);
    Iterator forkIterator = forks.iterator();
    while (forkIterator.hasNext()) {
      Transition next = (Transition)forkIterator.next();
      if (next.src.equals(s)) width++;
      else break;
    }
    if (f.finals.contains(s)) width++;
    prob = new double[width];
    place = 0;
    forkIterator = forks.iterator();
    while (forkIterator.hasNext()) {
      Transition next = (Transition)forkIterator.next();
      if (next.src.equals(s)) {
        prob[place] = Math.exp(-((RealWeight)next.weight).doubleValue());
        mass += prob[place];
        place++;
      }
      else break;
    }
    if (f.finals.contains(s)) {
      // Example: weights 0.693 and 1.386 give 0.5 and 0.25, so a final s gets stop slot 1 - 0.75 =
      // 0.25. Stopping then adds -log 0.25 ≈ 1.386 to the cost.
      prob[place] = 1-mass;
    }
    return prob;  
  }
}
