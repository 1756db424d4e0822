package edu.ucla.fsm;

import java.util.TreeSet;

/**
 * A directional best path state: a state q together with state sets R and S,
 * where R is a subset of S.
 */

public class DirBestPathState {

    public State q = null;
    public TreeSet<State> R = null;
    public TreeSet<State> S = null;

    /**
     * Stores the given sets as they are, without copying.
     */
    DirBestPathState(State q,TreeSet<State> R,TreeSet<State> S) {
        this.q = q;
        this.R = R;
        this.S = S;
    }

    /**
     * Hash and equality cover q, R and S by content, so R and S must not change while the object
     * is a map key.
     */
    public int hashCode() { return q.hashCode() + R.hashCode() + S.hashCode(); }

    public boolean equals(Object obj) {

        if(obj == null)
            return false;       

        if(obj == this)
            return true;    

        if(!(obj instanceof DirBestPathState))
            return false;

        DirBestPathState subset_obj = (DirBestPathState)obj;

        if (!this.q.equals(subset_obj.q))
            return false;
        if (!this.R.equals(subset_obj.R))
            return false;
        if (!this.S.equals(subset_obj.S))
            return false;
        return true;
    }
}
