/*
 * An abstract LimitClause with no members of its own.
 */
package AlvaTro;

public abstract class SelectQuery extends LimitClause
{
}
