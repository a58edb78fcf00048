/*
 * Tells a SourceVisitor whether a source is a plain table or a nested query.
 */
package AlvaTro;

public enum SourceType
{
	SimpleTable, NestedQuery
}
