/*
 * Abstract raw memory access: it copies bytes from an address into an array and reads a long from
 * bytes.
 */
package AlvaTro;

abstract class MemoryAccessorBase
{
    public abstract void copyToArray(long address, byte[] bytes, int offset, int length);

    public abstract long readLong(byte[] src, int indexInSrc, int numBytes);
}
