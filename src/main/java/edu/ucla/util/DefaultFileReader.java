package edu.ucla.util;

import java.io.StreamTokenizer;

/**
 * Base class of the file readers.
 */
public class DefaultFileReader {

	/**
	 * set a tokenizer to return every run of non-blank characters as
	 * one word: no numbers, quotes or comments; blanks separate words.
	 */
	public static void initializeStreamTokenizer(StreamTokenizer tokenizer){
		tokenizer.resetSyntax();
		tokenizer.wordChars('!', 255);
		tokenizer.whitespaceChars(0, ' ');
	}


};
