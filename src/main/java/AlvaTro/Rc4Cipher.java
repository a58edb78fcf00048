/*
 * Implements the RC4 stream cipher. setKey runs the key schedule over a 256-entry permutation, and
 * crypt combines data with the keystream. The two indices are kept in state, so consecutive calls
 * continue one stream.
 */
package AlvaTro;

public class Rc4Cipher extends StreamCipherBase {
   private int[] sBox = new int[256];
   private int[] state = new int[2];

   public Rc4Cipher() {
      this.state[0] = this.state[1] = 0;
   }

   public void setKey(byte[] key) {
      this.state[0] = this.state[1] = 0;
      // A null or empty key resets only the indices and leaves sBox unchanged.
      if (key != null && key.length != 0) {
         for(int i = 0; i < 256; ++i) {
            this.sBox[i] = i;
         }

         int j = 0;

         for(int i = 0; i < 256; ++i) {
            // Addition binds tighter than &, so the sum is reduced mod 256 and a negative key byte
            // still works: j 0, sBox 0 and key -1 give 255.
            j = j + this.sBox[i] + key[i % key.length] & 255;
            int tmp = this.sBox[i];
            this.sBox[i] = this.sBox[j];
            this.sBox[j] = tmp;
         }

      }
   }

   public int[] getSBox() {
      return this.sBox;
   }

   public void encrypt(byte[] buff) {
      this.crypt(buff);
   }

   // Combines the buffer with the next keystream bytes (XOR).
   @Override
   public void crypt(byte[] buff) {
      if (buff != null && buff.length > 0) {
         int i = this.state[0];
         int j = this.state[1];

         for(int n = 0; n < buff.length; ++n) {
            i = i + 1 & 255;
            j = j + this.sBox[i] & 255;
            int tmp = this.sBox[i];
            this.sBox[i] = this.sBox[j];
            this.sBox[j] = tmp;
            buff[n] = (byte)(buff[n] ^ this.sBox[this.sBox[i] + this.sBox[j] & 255] & 255);
         }

         this.state[0] = i;
         this.state[1] = j;
      }
   }
}
