/*
 * Fixed set of binary operator kinds, from concatenation to bitwise AND.
 */
package JalneVan;

public enum Operator {
	CONCAT, PLUS, MINUS, MULTIPLY, DIVIDE, MODULUS, BitwiseAND
}
