/*
 * A generic ItemList subtype with no members of its own.
 */
package AlvaTro;

public class SourceList<T> extends ItemList<T>
{
}
