/*
 * Statistics base type; each subclass supplies its own reset().
 */
package AlvaTro;

public abstract class StatsBase
{
	public abstract void reset();
}
