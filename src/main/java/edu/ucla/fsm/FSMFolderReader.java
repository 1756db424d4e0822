package edu.ucla.fsm;

import java.io.File;
import java.util.LinkedList;

/**
 * read a folder of fsm's. Files starting with '.' are ignored (to accomodate 
 * system-generated files).
 */
public class FSMFolderReader {
	
	/**
	 * the string contents of the folder
	 */
	static String[] fsmarray = null;
	
	/**
	 * the linked list of fsms
	 */
	static LinkedList fsmlist = new LinkedList();
	
	/**
	 * an array of all the fsms
	 */
	static FSM[] fsm = null;
	

	/**
	 * read fsms into internal array
	 */
	public static FSM[] read(File folder, String[] alphabet) throws Exception{
		// Returns null for a path that is not a directory.
		if(!folder.isDirectory()){ return null; }
		fsmarray = folder.list();
		fsmlist.clear();
		for(int i = 0; i < fsmarray.length; i++){
			// Dot-files are skipped, and files whose reader throws are dropped, so the result can
			// be shorter than the listing. A reader that ends the process on a bad header is not
			// caught here.
			if(fsmarray[i].startsWith(".")){ continue; }
			try{
				fsmlist.add(FSMFileReader.read(new File(folder + "/" + fsmarray[i]),alphabet));
			} catch(Exception e){ continue; }
		}
		// The static fields are reused by every call; the returned array is rebuilt each time.
		fsm = new FSM[fsmlist.size()];
		for(int i = 0; i < fsmlist.size(); i++){ fsm[i] = (FSM)fsmlist.get(i); }
		return fsm;
	}
	

};
