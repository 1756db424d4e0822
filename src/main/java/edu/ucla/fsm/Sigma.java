package edu.ucla.fsm;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;

/**
 * The alphabet: the segments and the features that describe them.
 * All members are static, so the last alphabet set holds for every class.
 */
public class Sigma{

	/**
	 * the command-line options that set the alphabet
	 */
	public static final Option[] OPTIONS = {
		new Option("segments", true, "the segments, separated by blanks (e.g. \"a b c d\")"),
		new Option("features", true, "feature chart: feature names, then one line per segment: symbol and a value (+, - or .) per feature")
	};

	/**
	 * the feature names
	 */
	public static String[] features = new String[0];

	/**
	 * the number of features
	 */
	public static int numberOfFeatures = 0;

	/**
	 * the segments, in alphabet order
	 */
	public static ArrayList<Segment> segments = new ArrayList<Segment>();


	/**
	 * an alphabet of segments without feature values
	 */
	public Sigma(String[] symbols){
		setSegments(symbols);
	}


	/**
	 * the alphabet given by -features and/or -segments; with neither
	 * the alphabet stays as it is.
	 */
	public Sigma(CommandLine line) throws IOException{
		if(line.hasOption("features")){ readFeatures(line.getOptionValue("features")); }
		if(line.hasOption("segments")){ setSegments(line.getOptionValue("segments").trim().split("\\s+")); }
	}


	/**
	 * each symbol becomes a segment whose features are all "."
	 */
	private static void setSegments(String[] symbols){
		segments = new ArrayList<Segment>();
		for(String symbol : symbols){
			String[] values = new String[numberOfFeatures];
			Arrays.fill(values, FeatureMatrix.wildcard);
			segments.add(new Segment(symbol, values));
		}
	}


	/**
	 * read a feature chart: the first line names the features, each
	 * further line is a symbol followed by its values.
	 */
	private static void readFeatures(String file) throws IOException{
		ArrayList<String[]> rows = new ArrayList<String[]>();
		BufferedReader in = new BufferedReader(new FileReader(file));
		String row = null;
		while((row = in.readLine()) != null){
			if(!row.trim().isEmpty()){ rows.add(row.trim().split("\\s+")); }
		}
		in.close();
		// Features are set before any Segment is built: FeatureMatrix sizes
		// its EPSILON from numberOfFeatures when it first loads.
		features = rows.isEmpty() ? new String[0] : rows.get(0);
		numberOfFeatures = features.length;
		segments = new ArrayList<Segment>();
		for(int i = 1; i < rows.size(); i++){
			segments.add(new Segment(rows.get(i)[0], Arrays.copyOfRange(rows.get(i), 1, rows.get(i).length)));
		}
	}


	/**
	 * the position (from 1) of a label among the segments; 0 for
	 * epsilon or null, -1 for a label outside the alphabet.
	 */
	public static int indexOf(StringLabel label){
		if(label == null || label.isEpsilon()){ return 0; }
		for(int i = 0; i < segments.size(); i++){
			if(segments.get(i).segment.equals(label)){ return i + 1; }
		}
		return -1;
	}


};
