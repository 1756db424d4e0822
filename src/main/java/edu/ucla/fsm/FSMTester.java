/*
 * Builds a bracketing filter for the symbol d, then compiles a rewrite rule under a blocking
 * constraint against it. That machine is pruned, determinized, weighted, cleared of epsilon arcs
 * and pruned again, and each stage is printed. Directional best paths are then taken and composed
 * with an identity transducer for the string "a d". A command-line section reads an FSM file named
 * by -fsm and can print random paths through it.
 */
package edu.ucla.fsm;

import java.io.File;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class FSMTester{


	public static void main(String[] args) throws Exception{


		// set up the alphabet
		Sigma alphabet = new Sigma(new String[] {"a","b","c","d"});


		// initialize variables
		FSM fsm = null;
		FSM fsmBracketed = null;
		FSM constraint = null;



		//
		//
		// Mohri, Sproat
		//
		//
		

		// create the element for which we allow bracketing
		fsm = ThompsonConstruction.apply("d",false);
		fsm = NewViolationFilter.apply(fsm);

		// skip the specified number of symbols
		fsmBracketed = MohriSproat.skip(fsm,MohriSproat.brackets,2);
		System.out.println(fsmBracketed);

		// compile the rule under the blocking constraint
		constraint = MohriSproat.compileUnderBlockingConstraint(
					ThompsonConstruction.apply("(a:b)|(c:d)",true), 
					ThompsonConstruction.apply("-",false),
					ThompsonConstruction.apply("(b|d)",false),
					fsmBracketed);
		// Pruning drops states that are unreachable or cannot reach a final state before the
		// subset determinization runs.
		constraint.prune();
		constraint.renumberStates();

		// determinize
		constraint = SubsetDeterminize.apply(
					constraint,
					StringLabel.epsilon,
					12);

		// loop over arcs, setting weights (use weights for best-path decoding)
		IntegerWeight negOne = new IntegerWeight(-1);
		IntegerWeight zero = new IntegerWeight(0);
		// Arcs that output the second left bracket lose that output and weigh -1, while all other
		// arcs weigh 0. The weights therefore count those brackets for best-path decoding.
		for(Transition tr : constraint.transitions){
			if(tr.output.equals(MohriSproat.leftBracket2)){
				tr.output = StringLabel.epsilon;
				tr.weight = negOne;
			} else{
				tr.weight = zero;
			}
		}

		// remove epsilon transitions
		EpsilonRemoval.apply(constraint);

		// prune 
		constraint.prune();

		System.out.println(constraint);


		// prune with directional best paths
		FSM bestPaths = DirectionalBestPath.apply(constraint);

		System.out.println(bestPaths);

		// inspect zipper-construct
		FSM temp = ThompsonConstruction.apply("a d",false);
		// Copying each input label to the output side makes the acceptor an identity transducer
		// that can be composed with bestPaths.
		temp.copy1to2();
		System.out.println(temp);

		// inspect composition
		temp = Intersect.apply(temp, bestPaths, new TransitionFactoryCompose());
		System.out.println(temp);

		System.exit(0);
	
		
		// optionset
		Options options = new Options();
		GnuParser parser = new GnuParser();
		CommandLine line = null;
		for(Option opt : Sigma.OPTIONS){ options.addOption(opt); }
		options.addOption("fsm",true,"finite-state machine to read");
		options.addOption("rand",true,"randomly generate the specified number of strings");
		options.addOption("help",false,"display this help information");
		line = parser.parse(options,args,false);
		new Sigma(line);


		fsm = null;

		// If the read fails, the exception is printed and fsm stays null, so null is printed
		// below.
		if(line.hasOption("fsm")){
			try{
				fsm = FSMFileReader.read(new File(line.getOptionValue("fsm")),Sigma.features);
			} catch(Exception e){
				System.out.println(e);
			}
		}
		System.out.println(fsm);


		
		if(line.hasOption("rand")){
			int reps = Integer.parseInt(line.getOptionValue("rand"));
			for(int i = 0; i < reps; i++){
				System.out.println(RandomPath.apply(fsm));
			}
		}

	}

};
