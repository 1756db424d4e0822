package edu.ucla.util;

/**
 * A node of the parse tree of a regular expression.
 */
public class Node {
  public static enum Type {SEGMENT, DOT, PIPE, STAR};

  public Type   type;
  /**
   * operands; a STAR has only left, a SEGMENT neither
   */
  public Node   left;
  public Node   right;
  /**
   * the symbol of a SEGMENT, e.g. "a:b"
   */
  public String data;

  public Node(String data)
    { this.type = Type.SEGMENT; this.data = data; }

  public Node(Type type, Node left, Node right)
    { this.type = type; this.left = left; this.right = right; }
}
