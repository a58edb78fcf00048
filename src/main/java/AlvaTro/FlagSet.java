/*
 * Gives BitSet a name of its own, adding no fields or methods.
 */
package AlvaTro;

import java.util.BitSet;

public class FlagSet extends BitSet
{
}
