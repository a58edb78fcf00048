/*
 * Decrypting side of the AEAD base; it only passes all six constructor arguments up.
 */
package AlvaTro;

public abstract class AeadDecryptBase extends AeadEncryptBase {
   protected AeadDecryptBase(byte[] nonce, int blockSize, int outputBlockSize, int minBlocks, int blockStep, int tagBits) {
      super(nonce, blockSize, outputBlockSize, minBlocks, blockStep, tagBits);
   }
}
