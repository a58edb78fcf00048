/*
 * An ItemList that adds no members of its own.
 */
package AlvaTro;

public class NodeList<T> extends ItemList<T>
{
}
