/*
 * For each source and its type, copy returns an AliasedSource, and two predicates decide
 * collecting and descending.
 */
package AlvaTro;

public interface SourceVisitor
{
	AliasedSource copy(AliasedSource source, SourceType type);

	boolean shouldCollect(AliasedSource source, SourceType type);

	boolean shouldDescend(AliasedSource source, SourceType type);
}
