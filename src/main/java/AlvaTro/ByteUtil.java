/*
 * Inherits everything from UnsafeUtil and declares no members of its own.
 */
package AlvaTro;

class ByteUtil extends UnsafeUtil
{
}
