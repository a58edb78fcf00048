/*
 * Base for AEAD cipher factories. Subclasses fill the allowed key, IV and tag size lists and
 * implement cipher creation and key and IV generation. This class keeps the chosen bit sizes and
 * the key and IV bytes.
 */
package AlvaTro;

public abstract class CipherFactoryBase {
   protected KeySpec[] keySizes;
   protected KeySpec[] ivSizes;
   protected KeySpec[] tagSizes;
   protected int keyBits;
   protected int ivBits;
   protected int tagBits;
   protected byte[] key;
   protected byte[] iv;

   /**
    * Takes bits only when some KeySpec in tagSizes allows it; otherwise it throws and leaves
    * tagBits unchanged. tagSizes must be filled first, or the loop throws NullPointerException.
    */
   public void setTagBits(int bits) throws CipherException {
      for (KeySpec size : this.tagSizes) {
         if (size.allows(bits)) {
            this.tagBits = bits;
            return;
         }
      }
      throw new CipherException("Unsupported tag size: " + bits + " bits.");
   }

   public int getIvBits() {
      return this.ivBits;
   }

   /**
    * Stores the caller's array reference, so the caller's later changes to it show here; setIv
    * works the same way.
    */
   public void setKey(byte[] key) {
      this.key = key;
   }

   public void setIv(byte[] iv) {
      this.iv = iv;
   }

   public abstract AeadCipher newCipher(byte[] key, byte[] nonce, byte[] aad) throws CipherException;

   public abstract AeadCipher newAeadCipher(byte[] key, byte[] nonce, byte[] aad, byte[] tag) throws CipherException;

   public abstract void generateKey() throws CipherException;

   public abstract void generateIv() throws CipherException;
}
