/*
 * Callback that writes a byte range and may throw any exception.
 */
package AlvaTro;

public abstract interface ByteWriter
{
  public abstract void writeBytes(byte[] buffer, int offset, int length)
    throws Exception;
}
