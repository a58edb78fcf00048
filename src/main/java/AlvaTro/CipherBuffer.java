package AlvaTro;

import java.io.ByteArrayOutputStream;

// A growable buffer whose array() is the live backing array, for work in place.
public class CipherBuffer extends ByteArrayOutputStream {
   public void append(byte[] data, int offset, int length) {
      this.write(data, offset, length);
   }

   public byte[] array() {
      return this.buf;
   }
}
