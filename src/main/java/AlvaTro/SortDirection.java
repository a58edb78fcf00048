/*
 * The two orders a Sort can carry: ascending and descending.
 */
package AlvaTro;

public enum SortDirection
{
	Asc, Desc
}
