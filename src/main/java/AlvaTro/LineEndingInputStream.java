/*
 * Rewrites every lone CR, lone LF and CR LF pair of the wrapped stream into CR LF, passing other
 * bytes and end of stream through unchanged. The bulk read is built on the single-byte read, which
 * carries state between calls.
 */
package AlvaTro;

import java.io.IOException;
import java.io.InputStream;

class LineEndingInputStream extends InputStream {

   private InputStream in = null;
   LineEndingInputStream(InputStream is) throws IOException {
      in = is;
   }

   private int pendingByte = -1;
   private boolean pendingCr = false;

   @Override
   public int read() throws IOException {

      // A CR or LF read on the previous call is now followed by its LF. After a CR, pendingCr
      // makes the next call skip one directly following LF, so input CR LF yields CR LF, not CR LF
      // LF.
      if (pendingByte != -1) {
         if (pendingByte == '\r') {
            this.pendingCr = true;
         }
         pendingByte = -1;
         return '\n';
      }

      int ch;
      ch = in.read();

      if (this.pendingCr) {
         this.pendingCr = false;
         if (ch == '\n') {
            return this.read();
         }
      }

      if (ch == '\r' || ch == '\n') {
         this.pendingByte = ch;
         return '\r';
      }

      return ch;
   }
   
   @Override
   public int read(byte[] buffer, int off, int length) throws IOException {
      int avail = 0;
      int index = off;
      int b;
      while ((avail < length) && (index < buffer.length)) {
         b = read();
         if (b == -1) {
            // End of stream before any byte was read.
            if (index == off) {
               return -1;
            }
            break;
         }

         buffer[index] = (byte)b;
         index++;
         avail++;
      }

      return index - off;
   }
}
