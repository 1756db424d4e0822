package edu.ucla.util;

/**
 * Recursive-descent parser of regular expressions:
 *   expr   = term ( "|" term )*
 *   term   = factor factor*          (concatenation)
 *   factor = atom "*"*
 *   atom   = symbol | "(" expr ")"
 * so * binds tightest, then concatenation, then |.
 */
public class RegexpParser {
  Scanner scanner;

  public RegexpParser(Scanner scanner)
    { this.scanner = scanner; }

  /**
   * The tree of the whole expression; a malformed one throws IllegalArgumentException.
   */
  public Node parse()
    {
      Node node = expr();
      if (scanner.peek() != null)
	throw new IllegalArgumentException("unexpected '" + scanner.peek() + "' in regular expression");
      return node;
    }

  Node expr()
    {
      Node node = term();
      while ("|".equals(scanner.peek())) {
	scanner.next();
	node = new Node(Node.Type.PIPE, node, term());
      }
      return node;
    }

  Node term()
    {
      Node node = factor();
      while (Scanner.isSymbol(scanner.peek()) || "(".equals(scanner.peek()))
	node = new Node(Node.Type.DOT, node, factor());
      return node;
    }

  Node factor()
    {
      Node node = atom();
      while ("*".equals(scanner.peek())) {
	scanner.next();
	node = new Node(Node.Type.STAR, node, null);
      }
      return node;
    }

  Node atom()
    {
      String token = scanner.next();
      if (Scanner.isSymbol(token))
	return new Node(token);
      if ("(".equals(token)) {
	Node node = expr();
	if (!")".equals(scanner.next()))
	  throw new IllegalArgumentException("missing ')' in regular expression");
	return node;
      }
      throw new IllegalArgumentException((token == null) ? "regular expression ends where a symbol is due" : "unexpected '" + token + "' where a symbol is due");
    }
}
