package edu.ucla.util;

/**
 * Splits a regular expression into tokens: the operators ( ) | * and
 * symbols, which are runs of other non-blank characters.
 */
public class Scanner {
  static final String operators = "()|*";

  String text;
  int    position = 0;

  public Scanner(String text)
    { this.text = text; }

  /**
   * The next token without consuming it; null at the end.
   */
  public String peek()
    {
      while ((position < text.length()) && Character.isWhitespace(text.charAt(position)))
	position++;
      if (position == text.length())
	return null;
      int end = position;
      if (operators.indexOf(text.charAt(end)) >= 0)
	return text.substring(position, end + 1);
      while ((end < text.length()) && !Character.isWhitespace(text.charAt(end)) && (operators.indexOf(text.charAt(end)) < 0))
	end++;
      return text.substring(position, end);
    }

  /**
   * The next token, consumed; null at the end.
   */
  public String next()
    {
      String token = peek();
      if (token != null)
	position += token.length();
      return token;
    }

  public static boolean isSymbol(String token)
    { return (token != null) && (operators.indexOf(token.charAt(0)) < 0); }
}
