/*
 * One-shot AEAD transform of an input slice, with nonce and tag accessors.
 */
package AlvaTro;

public interface AeadCipher {
   byte[] doFinal(byte[] in, int inOff, int inLen) throws Exception;

   byte[] getNonce();

   void setNonce(byte[] value);

   byte[] getTag();

   void setTag(byte[] value);
}
