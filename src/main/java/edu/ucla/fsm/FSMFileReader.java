package edu.ucla.fsm;

import edu.ucla.util.DefaultFileReader;

import java.io.File;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Static class for the reading of fsm files
 * (with support for multiple features per symbol).
 */
public class FSMFileReader extends DefaultFileReader {

	/**
	 * the file tokenizer
	 */
	static java.io.StreamTokenizer tokenizer = null;

	/**
	 * verbosity level 0-7
	 */
	static int verbosity = 0;




	/**
	 * read an fsm from file
	 * (uses Sigma features for input/output symbols)
	 */
	public static FSM read(File fsmFile) throws Exception{
		// Feature names come from Sigma.features, so Sigma must be set up first.
		return read(fsmFile,Sigma.features);
	}


	/**
	 * read an fsm from file
	 */
	public static FSM read(File fsmFile, String[] features) throws Exception{

		// temporary variables
		TreeSet<State> initials = new TreeSet<State>();
		TreeSet<State> finals = new TreeSet<State>();
		TreeMap<State,State> stateMap = new TreeMap<State,State>();
		TreeSet<Transition> transitions = new TreeSet<Transition>();
		State src = null;
		State dest = null;
		FeatureMatrix input = null;
		FeatureMatrix output = null;
		Weight weight = null;
		Transition tr = null;

		// align the tokenizer
		java.io.FileReader reader = new java.io.FileReader(fsmFile);
		tokenizer = new java.io.StreamTokenizer(reader);
		// Expected layout: "initial { ids }", then "final { ids }", each on its own line, then one
		// line per transition: "src -> dest { feats } [{ feats }] [weight]". Line ends are tokens
		// because later checks test for TT_EOL.
		initializeStreamTokenizer(tokenizer);
		tokenizer.eolIsSignificant(true);

		// read in initial states
		tokenizer.nextToken();
		if(!tokenizer.sval.equals("initial")){
			System.out.println("Error reading FSM file: no initial states");
			// A missing header ends the process instead of throwing.
			System.exit(1);
		}
		tokenizer.nextToken(); // consume "initial"
		if(!tokenizer.sval.equals("{")){ System.exit(1); }
		tokenizer.nextToken(); // consume "{"
		while(!tokenizer.sval.equals("}")){ // scan "{ ( state )+ }"
			src = new State(Integer.parseInt(tokenizer.sval));
			initials.add(src);
			// stateMap makes every id map to one State object, so the same id always gives the
			// identical instance in initials, finals and transitions.
			stateMap.put(src,src);
			tokenizer.nextToken(); // consume state id
		}
		if(verbosity > 5){ System.out.println(initials); }
		tokenizer.nextToken(); // consume "}"
		tokenizer.nextToken(); // consume "\n"

		// read final states
		if(!tokenizer.sval.equals("final")){
			System.out.println("Error reading FSM file: no final states");
			System.exit(1);
		}
		tokenizer.nextToken(); // consume "final"
		if(!tokenizer.sval.equals("{")){ System.exit(1); }
		tokenizer.nextToken(); // consume "{"
		while(!tokenizer.sval.equals("}")){ // scan "{ ( state )+ }"
			src = new State(Integer.parseInt(tokenizer.sval));
			if(stateMap.containsKey(src)){ finals.add(stateMap.get(src)); }
			else{ finals.add(src); stateMap.put(src,src); }
			tokenizer.nextToken(); // consume state id
		}
		if(verbosity > 5){ System.out.println(finals); }
		tokenizer.nextToken(); // consume "}"
		tokenizer.nextToken(); // consume "\n"

		// read transitions
		do{
			src = new State(Integer.parseInt(tokenizer.sval));
			if(stateMap.containsKey(src)){ src = stateMap.get(src); }
			else{ stateMap.put(src,src); }
			tokenizer.nextToken(); // consume src id
			if(!tokenizer.sval.equals("->")){ System.exit(1); }
			tokenizer.nextToken(); // consume "->"
			dest = new State(Integer.parseInt(tokenizer.sval));
			if(stateMap.containsKey(dest)){ dest = stateMap.get(dest); }
			else{ stateMap.put(dest,dest); }
			tokenizer.nextToken(); // consume dest id
			if(!tokenizer.sval.equals("{")){ System.exit(1); }
			input = readFeatureMatrix(features);
			tokenizer.nextToken(); // consume "}"
			// The token type is checked first so a line or file end is never compared as a word.
			if(tokenizer.ttype != java.io.StreamTokenizer.TT_EOL && tokenizer.ttype != java.io.StreamTokenizer.TT_EOF && tokenizer.sval.equals("{")){
				output = readFeatureMatrix(features);
				tokenizer.nextToken(); // consume "}"
			} else{ output = null; }
			if(tokenizer.ttype != java.io.StreamTokenizer.TT_EOL && tokenizer.ttype != java.io.StreamTokenizer.TT_EOF){
				// A weight containing "." becomes a RealWeight ("0.5"), otherwise an IntegerWeight
				// ("3").
				if(tokenizer.sval.contains(".")){ weight = readRealWeight(); }
				else{ weight = readIntegerWeight(); }
				tokenizer.nextToken();
			} else{ weight = null; }
			// After this line end, reading stops at end of file or at a blank line, which gives a
			// second TT_EOL.
			tokenizer.nextToken(); // consume "\n"
			tr = new Transition(src, input, output, weight, dest);
			transitions.add(tr);
			if(verbosity > 5){ System.out.println(tr); }
		} while(tokenizer.ttype != java.io.StreamTokenizer.TT_EOF && tokenizer.ttype != java.io.StreamTokenizer.TT_EOL);
		reader.close();

		// build and return the machine
		return new FSM(initials, finals, transitions);
	}



	/**
	 * read a set of boolean feature values.
	 */
	private static FeatureMatrix readFeatureMatrix(String[] features) throws Exception{

		// temporary variables
		String[] value = new String[features.length];
		// Features not named stay ".". "EPSILON" replaces the whole vector with the shared
		// FeatureMatrix.EPSILON array and ends the scan.
		Arrays.fill(value,FeatureMatrix.wildcard);
		String featureValue = null;
		String featureName = null;
		tokenizer.nextToken(); // consume "{"

		// scan fields
		while(!tokenizer.sval.equals("}")){
			if(tokenizer.sval.equals("EPSILON")){
				value = FeatureMatrix.EPSILON;
				tokenizer.nextToken(); // consume "EPSILON"
				break;
			}
			// In a token like "+voi", the first character is the value and the rest is the feature
			// name, matched exactly.
			featureValue = tokenizer.sval.substring(0,1);
			featureName = tokenizer.sval.substring(1,tokenizer.sval.length());
			int index = indexOfFeature(featureName,features);
			if(index < 0){ throw new Exception("Error reading FSM file: unknown feature " + featureName); }
			value[index] = featureValue;
			tokenizer.nextToken(); // consume "[+|-]feature"
		}
		return new FeatureMatrix(value);
	}


	/**
	 * read an integer weight
	 */
	private static IntegerWeight readIntegerWeight() throws Exception{
		return new IntegerWeight(Integer.parseInt(tokenizer.sval));
	}


	/**
	 * read a real weight
	 */
	private static RealWeight readRealWeight() throws Exception{
		return new RealWeight(Double.parseDouble(tokenizer.sval));
	}



	/**
	 * get the index of a feature in the collection
	 */
	private static int indexOfFeature(String f, String[] features){
		// Returns -1 when f is not among features.
		for(int i = 0; i < features.length; i++){ if(features[i].equals(f)){ return i; } }
		return -1;
	}






};
