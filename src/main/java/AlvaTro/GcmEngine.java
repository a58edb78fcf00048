/*
 * A single static call that runs AES-GCM with the key, nonce, tag length and optional associated
 * data taken from the parameter holder, reading from and writing to the same array region.
 */
package AlvaTro;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES-GCM in place over buf[off, off + len) through the JDK; the tag travels in p.tag.
class GcmEngine {
   static void process(AesGcmCipherFactory.GcmParams p, byte[] buf, int off, int len, boolean encrypt) throws Exception {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // GCMParameterSpec takes the tag length in bits, so a 16-byte tag becomes 128.
      cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(p.key, "AES"), new GCMParameterSpec(p.tagLength * 8, p.nonce));
      if (p.aad != null) {
         cipher.updateAAD(p.aad);
      }
      if (encrypt) {
         byte[] out = cipher.doFinal(buf, off, len);
         // doFinal returns the ciphertext followed by the tag; with len 100 and a 16-byte tag, out
         // holds 116 bytes, the first 100 go back into buf and the last 16 into p.tag.
         System.arraycopy(out, 0, buf, off, len);
         System.arraycopy(out, len, p.tag, 0, p.tag.length);
      } else {
         // The JDK expects the tag appended to the ciphertext; on a mismatch doFinal throws before
         // anything is copied, so buf stays as it was.
         byte[] in = new byte[len + p.tag.length];
         System.arraycopy(buf, off, in, 0, len);
         System.arraycopy(p.tag, 0, in, len, p.tag.length);
         System.arraycopy(cipher.doFinal(in), 0, buf, off, len);
      }
   }
}
