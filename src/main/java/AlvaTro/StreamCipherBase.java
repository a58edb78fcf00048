/*
 * Cipher base whose crypt works on the given byte buffer and returns nothing.
 */
package AlvaTro;

public abstract class StreamCipherBase {
   public abstract void crypt(byte[] buff);
}
