/*
 * The kinds of schema lookup a LookupFilter names: query, describe or any other.
 */
package AlvaTro;

public enum LookupKind
{
	QUERY, DESCRIBE, OTHERS
}
