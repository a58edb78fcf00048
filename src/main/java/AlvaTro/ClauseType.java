package AlvaTro;

/**
 * A kind of clause that a rewrite rule asks its context about.
 */
public enum ClauseType
{
	Grouping
}
