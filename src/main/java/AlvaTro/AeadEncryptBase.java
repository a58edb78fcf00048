/*
 * Keeps the nonce and tag length of an AEAD cipher for subclasses, which supply init and
 * processBlock as well as doFinal and the nonce and tag accessors that AeadCipher requires.
 */
package AlvaTro;

// Base of an AEAD cipher: input goes through processBlock and doFinal.
public abstract class AeadEncryptBase implements AeadCipher {
   protected byte[] nonce;
   protected int tagBits;
   protected boolean requiresNonce;
   protected boolean requiresAad;
   protected boolean requiresTag;

   protected AeadEncryptBase(byte[] nonce, int blockSize, int outputBlockSize, int minBlocks, int blockStep, int tagBits) {
      this.nonce = nonce;
      this.tagBits = tagBits;
   }

   protected abstract void init() throws Exception;

   protected abstract void processBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws Exception;
}
