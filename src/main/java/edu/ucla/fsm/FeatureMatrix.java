package edu.ucla.fsm;

/**
 * a label corresponding to a feature bundle.
 */
public class FeatureMatrix extends Label{

	/**
	 * the epsilon feature vector (all entries unset)
	 */
	public static String[] EPSILON = new String[Sigma.numberOfFeatures];

	/**
	 * the wildcard character
	 */
	public static String wildcard = ".";

	/**
	 * a feature vector of boolean/wildcard labels
	 * (e.g. +/-feat or . for unspecified values)
	 */
	public String[] value = null;



	/**
	 * constructor for boolean system (takes a string rep. of a
	 * feature vector)
	 */
	public FeatureMatrix(String featMat){
		// Parses strings such as "[+voi, -son]": brackets and whitespace are removed and the rest
		// is split on commas. Each entry's first character is the value and the rest is a prefix;
		// the first feature in Sigma.features that starts with it gets the value. Features not
		// named stay wildcard.
		String[] featTmp = featMat.replaceAll("\\[","").replaceAll("\\]","").replaceAll("\\s","").split(",");
		String[] value = new String[Sigma.numberOfFeatures];
		String featureValue = null;
		String featureName = null;
		java.util.Arrays.fill(value,wildcard);
		int i = 0;
		int j = 0;
		for(i = 0; i < featTmp.length; i++){
			if(featTmp[i].isEmpty()){ continue; }
			featureValue = featTmp[i].substring(0,1);
			featureName = featTmp[i].substring(1,featTmp[i].length());
			for(j = 0; j < Sigma.numberOfFeatures; j++){
				if(Sigma.features[j].startsWith(featureName)){
					value[j] = featureValue;
					break;
				}
			}
		}
		this.value = value;
	}



	/**
	 * constructor for a valued system (takes a preprocessed
	 * array of values)
	 */
	public FeatureMatrix(String[] value){
		this.value = value;
	}


	/**
	 * specification from super class
	 */
	public Object value(){
		return this.value;
	}


	/** 
	 * specification from super class
	 */
	public FeatureMatrix unify(Label label){
		return unify(this,(FeatureMatrix)label);
	}




	/**
	 * unify two feature vectors
	 */
	public static FeatureMatrix unify(FeatureMatrix a, FeatureMatrix b){
		// A "." on either side yields the other value, and equal values are kept; any conflict
		// returns null. [+,.] with [.,-] gives [+,-]; [+] with [-] gives null. Entries must be
		// non-null.
		String[] aval = (String[])a.value();
		String[] bval = (String[])b.value();
		String[] cval = new String[Sigma.numberOfFeatures];
		for(int i = 0; i < cval.length; i++){
			if(bval[i].equals(wildcard)){ cval[i] = aval[i]; }
			else if(aval[i].equals(wildcard)){ cval[i] = bval[i]; }
			else if(aval[i].equals(bval[i])){ cval[i] = aval[i]; }
			else{ return null; }
		}
		return new FeatureMatrix(cval);
	}


	/**
	 * stipulative unification of two feature vectors
	 * (priority on left to right)
	 */
	public static FeatureMatrix priorityUnify(FeatureMatrix a, FeatureMatrix b){
		// Wherever a is specified, a wins. [+,.] with [-,-] gives [+,-]. A null b returns a
		// itself.
		if(a == null){ return null; }
		if(b == null){ return a; }
		String[] aval = (String[])a.value();
		String[] bval = (String[])b.value();
		String[] cval = new String[Sigma.numberOfFeatures];
		for(int i = 0; i < cval.length; i++){
			if(aval[i].equals(wildcard)){ cval[i] = bval[i]; }
			else{ cval[i] = aval[i]; }
		}
		return new FeatureMatrix(cval);
	}



	/**
	 * does this feature matrix agree with b on every
	 * entry of b not marked wildcard
	 */
	public boolean subsumes(FeatureMatrix b){
		if(b == null){ return false; }
		String[] bval = b.value;
		for(int i = 0; i < bval.length; i++){
			if(bval[i].equals(wildcard)){ continue; }
			if(!value[i].equals(bval[i])){ return false; }
		}
		return true;
	}




	/**
	 * specification from super class
	 */
	public boolean isEpsilon(){
		// EPSILON is sized from Sigma.numberOfFeatures when this class loads, and all its entries
		// are null.
		return java.util.Arrays.equals(this.value,EPSILON);
	}


	/**
	 * specification from super class
	 */
	public Label copy(){
		// The new array means later in-place edits such as mask do not reach the original.
		int d = this.value.length;
		String[] dup = new String[d];
		System.arraycopy(this.value,0,dup,0,d);
		return new FeatureMatrix(dup);
	}


	/**
	 * specification from super class
	 */
	public int compareTo(Object label2){
		// Compares entry by entry; val2 must be at least as long as this one. A null entry
		// (as in EPSILON) equals a null entry and sorts before any value.
		int ret = 0;
		String[] val2 = (String[])(((FeatureMatrix)label2).value());
		int length = this.value.length;
		for(int i = 0; i < length; i++){ 
			if(this.value[i] == null || val2[i] == null){ ret = (this.value[i] == null ? 0 : 1) - (val2[i] == null ? 0 : 1); }
			else{ ret = this.value[i].compareTo(val2[i]); }
			if(ret != 0){ return ret; }
		}
		return 0;
	}



	/**
	 * equality of value.
	 */
	public boolean equals(Object o){
		if(o == null){ return false; }
		if(o == this){ return true; }
		if(!(o instanceof FeatureMatrix)){ return false; }
		FeatureMatrix x = (FeatureMatrix)o;
		return java.util.Arrays.equals(this.value,x.value);
	}



	/**
	 * make human-readable
	 */
	public String toString(){
		return cern.colt.Arrays.toString(this.value);
	}


};
