package AlvaTro;

/**
 * A part of a statement that SqlBuilder writes back as SQL text.
 */
public abstract class SqlNode
{
}
