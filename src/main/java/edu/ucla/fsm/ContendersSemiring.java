package edu.ucla.fsm;

import cern.colt.bitvector.BitVector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Reduces a set of lexicographic weight vectors to its contenders by recursive splitting. Starting
 * from all profiles and all dimensions, it keeps the dimensions on which the current candidates
 * differ. For each such dimension it recurses on the candidates that share that dimension's
 * maximum, and a subset narrowed to one candidate is added to the result. Q records the subsets
 * already expanded, so each subset is explored once per summary call. The set-level extension
 * applies LexicographicSemiring.extension to every weight in a set.
 */
public class ContendersSemiring extends Semiring {

    /////////////////////////////////////////////////////////////////////
    // Defines the semiring for computing the contenders. 
    /////////////////////////////////////////////////////////////////////

    static int MAX_VALUE = Integer.MAX_VALUE;
    static int MIN_VALUE = Integer.MIN_VALUE;

    HashSet<BitVector> Q = null;
    LexicographicSemiring SR = null;
    int M = 0;

    public ContendersSemiring(int m) {
	this.M = m;
	this.SR = new LexicographicSemiring(M);
	this.Q = new HashSet<BitVector>();
    }
    
    public ContendersSemiring(LexicographicSemiring sr) {
	this.M = sr.N;
	this.SR = sr;
	this.Q = new HashSet<BitVector>();
    }
    
    public HashSet extension(LexicographicWeight alpha, HashSet w) {
	HashSet result = new HashSet();
	Iterator iter = w.iterator();
	while (iter.hasNext())
	    result.add(this.SR.extension(alpha,(LexicographicWeight)iter.next()));
	return result;
    }

    public HashSet summary(HashSet result) {

	int i = 0;
	int j = 0;
	int K = result.size();

	// Each profile is a row of vals.
	
	LinkedList profiles = new LinkedList(result);
	// Each row is then replaced by the weight's own int array, so row j matches position j of the
	// list copy, which is also how P is mapped back to weights.
	int[][] vals = new int[K][M];
	for (j=0; j<K; j++) 
	    vals[j] = (int[])((LexicographicWeight)profiles.get(j)).value();
	
	BitVector H = new BitVector(K);
	H.not(); // all profiles start as candidates.
	BitVector P = new BitVector(K);
	BitVector D = new BitVector(M);
	D.not(); // all dimensions start as candidates.
	// Q must be emptied on each call; otherwise subsets expanded in an earlier summary would be
	// skipped here.
	Q.clear();

	contender(vals,H,D,P,K,M);

	HashSet R = new HashSet();

	for (i=0; i<K; i++) {
	    
	    if (P.get(i)) {

		R.add(profiles.get(i));
	    }
	}
	return R;
    }

    public void contender(int[][] vals, BitVector H, BitVector D, BitVector P, int K, int M) {

	// ORs the contenders among the profiles in H into P (allocated by the caller).

	int i;

	// When two or more candidates agree on every remaining dimension, D2 stays empty and none of
	// them is added; an empty input likewise gives an empty result.
	if (H.cardinality() == 1) {
	    P.or(H);
	    return;
	}

	BitVector D2 = new BitVector(M);
	i = D.indexOfFromTo(0,M-1,true);
	while (i >= 0) {
	    if (distinguishes(vals,H,i))
		D2.set(i);
	    // The explicit M-1 check ends the scan without calling indexOfFromTo with a start past the
	    // last index.
	    i = i == M-1 ? -1 : D.indexOfFromTo(i+1,M-1,true);
	}

	BitVector Hi = null;

	i = D2.indexOfFromTo(0,M-1,true);
	while (i >= 0) {
	    // D2, not D, is passed down, so a dimension that did not split H is never tried again
	    // deeper in this branch.
	    Hi = hmax(vals,H,i);

	    // Q holds the subsets already expanded.
	    if (!Q.contains(Hi)) {
		Q.add(Hi);
		contender(vals,Hi,D2,P,K,M); 
	    }
	    i = i == M-1 ? -1 : D2.indexOfFromTo(i+1,M-1,true); 
	}
    }

    /**
     * Returns true as soon as two members of S differ on the slot, and false when S has fewer than
     * two members. It bounds the scan by S.size(), which is the vector's length, not its member
     * count.
     */
    public static boolean distinguishes(int[][] vals, BitVector S, int nonBarSlot) {
	int k = 0;
	int val0 = 0;
	boolean flag = false;
	int card = S.size();

	k = S.indexOfFromTo(0,card-1,true);
	while (k >= 0) {
	    if (!flag) {
		val0 = vals[k][nonBarSlot];
		flag = true;
	    }
	    else if (vals[k][nonBarSlot] != val0)
		return true;
	    k = k == card-1 ? -1 : S.indexOfFromTo(k+1,card-1,true);
	}
	return false;
    }

    /**
     * Keeps every member whose value equals the largest seen so far; a new maximum clears the
     * earlier ties. For example, values 3, 5 and 5 on members 0, 1 and 2 give {1, 2}.
     */
    public static BitVector hmax(int[][] vals, BitVector S, int nonBarSlot) {
	int k;
	int val = 0;
	int hmax = MIN_VALUE; 
	int N = S.size();
	BitVector allmax = new BitVector(N);

	k = S.indexOfFromTo(0,N-1,true);
	while (k >= 0) {
	    val = vals[k][nonBarSlot];
	    if (val > hmax) {
		hmax = val;
		allmax.clear();
	    }
	    if (val == hmax)
		allmax.set(k);
	    k = k == N-1 ? -1 : S.indexOfFromTo(k+1,N-1,true);
	}
	return allmax;
    }

    /**
     * Same as the int version, but it starts from -Double.MAX_VALUE, so a NaN or negative-infinity
     * value is never selected.
     */
    public static BitVector hmax(double[][] vals, BitVector S, int nonBarSlot) {
	int k;
	double val = 0;
	double hmax = -Double.MAX_VALUE; 
	int N = S.size();
	BitVector allmax = new BitVector(N);

	k = S.indexOfFromTo(0,N-1,true);
	while (k >= 0) {
	    val = vals[k][nonBarSlot];
	    if (val > hmax) {
		hmax = val;
		allmax.clear();
	    }
	    if (val == hmax)
		allmax.set(k);
	    k = k == N-1 ? -1 : S.indexOfFromTo(k+1,N-1,true);
	}
	return allmax;
    }

    public Weight extension(Weight a, Weight b) {
	return null;
    }

    public Weight summary(Weight a, Weight b) {
	return null;
    }

    public Weight inverse(Weight a) {
	return null;
    }

    public Weight minus(Weight a, Weight b) {
	return null;
    }

    public int compare(Weight a, Weight b) {
	return 0;
    }

    public Weight negInfinity(Weight a, Weight b) {
	return null;
    }

    public Weight minimum(LinkedList list) {
	return null;
    }

    /**
     * Equality is object identity only.
     */
    public boolean equals(Object obj) {
	if (obj == this)
	    return true;
	else 
	    return false;
    }

    /**
     * Prints the contenders among three 14-dimension profiles.
     */
    public static void main(String[] args) throws Exception {

	ContendersSemiring sr = new ContendersSemiring(14); // 0,1,...,14-1
	HashSet c1 = new HashSet();
	c1.add(new LexicographicWeight(new int[]{0,0,0,0,0,0,-1,-2,-2,-1,-4,-1,-2,0}));
	c1.add(new LexicographicWeight(new int[]{0,0,0,0,0,0,-1,-4,-4,0,-2,-3,-1,0}));
	c1.add(new LexicographicWeight(new int[]{0,0,0,0,0,0,-1,-3,-3,-1,-3,-3,-2,0}));

	System.out.println(sr.summary(c1));
    }
}
