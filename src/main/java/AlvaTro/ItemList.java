/*
 * An ArrayList subtype that declares no members of its own.
 */
package AlvaTro;

import java.util.ArrayList;

public class ItemList<T> extends ArrayList<T>
{
}
