/*
 * The comparison kinds: NONE, equality, IN membership and the four ordering tests.
 */
package AlvaTro;

public enum FilterOperator
{
	NONE, EQUAL, IN, SMALLER, SMALLER_EQUAL, BIGGER, BIGGER_EQUAL
}
