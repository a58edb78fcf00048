/*
 * Builds AES-GCM ciphers. The constructor sets the accepted key, IV and tag size specs, with
 * defaults of 256-bit keys, 128-bit IVs and 128-bit tags. newCipher returns an encrypting
 * GcmEncryptor, and newAeadCipher returns a decrypting GcmDecryptor that carries the expected tag.
 * Both inner classes keep key, nonce, AAD and tag in a GcmParams and collect every input byte in a
 * CipherBuffer through processBlock. They hand the whole buffer to GcmEngine.process once, in
 * doFinal, and return the buffer's contents after that call.
 */
package AlvaTro;

public class AesGcmCipherFactory extends CipherFactoryBase {
   public AesGcmCipherFactory() throws CipherException {
      this.keySizes = new KeySpec[]{new KeySpec(128, 256, 64)};
      this.ivSizes = new KeySpec[]{new KeySpec(128, 128, 0)};
      this.tagSizes = new KeySpec[]{new KeySpec(8, 128, 8)};
      this.keyBits = 256;
      this.ivBits = 128;
      this.tagBits = 128;
      this.setTagBits(128);
   }

   @Override
   public AeadCipher newCipher(byte[] key, byte[] nonce, byte[] aad) throws CipherException {
      return new GcmEncryptor(key, nonce, aad, this.getIvBits(), this.tagBits);
   }

   @Override
   public AeadCipher newAeadCipher(byte[] key, byte[] nonce, byte[] aad, byte[] tag) throws CipherException {
      return new GcmDecryptor(key, nonce, aad, tag, this.getIvBits(), this.tagBits);
   }

   @Override
   public void generateKey() throws CipherException {
      // keyBits is in bits, so the default 256 gives a 32-byte random key.
      this.setKey(RandomBytes.generate(this.keyBits / 8));
   }

   @Override
   public void generateIv() throws CipherException {
      // With the default ivBits of 128, this produces a 16-byte random IV.
      this.setIv(RandomBytes.generate(this.ivBits / 8));
   }

   class GcmParams {
      public byte[] key = null;
      public byte[] nonce = null;
      public byte[] aad = null;
      public byte[] tag = null;
      /**
       * Defaults to 12 bytes, but both cipher constructors overwrite it with tagBits / 8, so a
       * 128-bit tag becomes 16.
       */
      public int tagLength = 12;
   }

   class GcmDecryptor extends AeadDecryptBase implements AeadCipher {
      private CipherBuffer buffer = new CipherBuffer();
      private GcmParams params = new GcmParams();

      GcmDecryptor(byte[] key, byte[] nonce, byte[] aad, byte[] tag, int ivBits, int tagBits) {
         super(nonce, 16, 16, 1, 1, tagBits);
         this.requiresNonce = true;
         this.requiresAad = true;
         this.requiresTag = true;
         this.params.nonce = nonce;
         this.params.key = key;
         this.params.aad = aad;
         this.params.tagLength = tagBits / 8;
         // The expected tag arrives here or through setTag and reaches GcmEngine.process, which
         // doFinal calls with a last argument of false.
         this.params.tag = tag;
      }

      @Override
      protected void init() throws Exception {
      }

      @Override
      public byte[] getNonce() {
         return this.params.nonce;
      }

      @Override
      public void setNonce(byte[] nonce) {
         this.params.nonce = nonce;
      }

      @Override
      public byte[] getTag() {
         return this.params.tag;
      }

      @Override
      public void setTag(byte[] tag) {
         this.params.tag = tag;
      }

      @Override
      protected void processBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws Exception {
         // Nothing is written to out here; input is only collected, so all output appears in
         // doFinal.
         this.buffer.append(in, inOff, inLen);
      }

      @Override
      public byte[] doFinal(byte[] in, int inOff, int inLen) throws Exception {
         this.buffer.append(in, inOff, inLen);
         GcmEngine.process(this.params, this.buffer.array(), 0, this.buffer.size(), false);
         return this.buffer.toByteArray();
      }
   }

   class GcmEncryptor extends AeadEncryptBase implements AeadCipher {
      private CipherBuffer buffer = new CipherBuffer();
      private GcmParams params = new GcmParams();

      GcmEncryptor(byte[] key, byte[] nonce, byte[] aad, int ivBits, int tagBits) {
         super(nonce, 16, 16, 1, 1, tagBits);
         this.requiresNonce = true;
         this.requiresAad = true;
         this.requiresTag = true;
         this.params.nonce = nonce;
         this.params.key = key;
         this.params.aad = aad;
         this.params.tagLength = tagBits / 8;
      }

      @Override
      protected void init() throws Exception {
      }

      @Override
      public byte[] getNonce() {
         return this.params.nonce;
      }

      @Override
      public void setNonce(byte[] nonce) {
         this.params.nonce = nonce;
      }

      @Override
      public byte[] getTag() {
         return this.params.tag;
      }

      @Override
      public void setTag(byte[] tag) {
         this.params.tag = tag;
      }

      @Override
      protected void processBlock(byte[] in, int inOff, int inLen, byte[] out, int outOff) throws Exception {
         this.buffer.append(in, inOff, inLen);
      }

      @Override
      public byte[] doFinal(byte[] in, int inOff, int inLen) throws Exception {
         this.buffer.append(in, inOff, inLen);
         // A fresh zero-filled tag of tagLength bytes is allocated on each call before process
         // runs with true, so getTag returns null until doFinal has run.
         this.params.tag = new byte[this.params.tagLength];
         GcmEngine.process(this.params, this.buffer.array(), 0, this.buffer.size(), true);
         return this.buffer.toByteArray();
      }
   }
}
