/*
 * Implements both base operations by handing every argument unchanged to the matching UnsafeUtil
 * call, adding no checks of its own.
 */
package AlvaTro;

class MemoryAccessor extends MemoryAccessorBase
{
    @Override
    public void copyToArray(final long address, final byte[] bytes, final int offset, final int length) {
        UnsafeUtil.copyMemory(address, bytes, offset, length);
    }

    @Override
    public long readLong(final byte[] src, final int indexInSrc, final int numBytes) {
        return UnsafeUtil.readLong(src, indexInSrc, numBytes);
    }
}
