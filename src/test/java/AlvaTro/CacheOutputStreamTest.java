/*
 * Tests that CacheOutputStream copies each byte to both the main stream and a cache store. A
 * failed cache write is logged through its owner's logger instead of being thrown. The last test
 * checks that CacheFlushTask calls its flush target when run.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class CacheOutputStreamTest {

   @Test
   void teesEveryByteAndSwallowsCacheErrors() throws IOException {
      ByteArrayOutputStream cached = new ByteArrayOutputStream();
      List<String> logged = new ArrayList<>();
      CacheManager owner = new CacheManager(new Logger() {
         @Override
         public void error(String message, Exception e) {
            logged.add(message + " " + e.getMessage());
         }
      });
      CacheStore cache = new CacheStore() {
         @Override
         public void write(int b) throws IOException {
            // The cache fails only on '!', so that byte drives the error path while every other
            // byte is cached.
            if (b == '!') {
               throw new IOException("disk full");
            }
            cached.write(b);
         }
      };
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      CacheOutputStream stream = new CacheOutputStream(out, cache, owner);
      stream.write("ab".getBytes());
      stream.write('c');
      stream.write('!');
      // The main stream gets all four bytes even though caching '!' failed, and the log gets the
      // fixed message plus the exception's text.
      assertArrayEquals("abc!".getBytes(), out.toByteArray());
      assertArrayEquals("abc".getBytes(), cached.toByteArray());
      assertEquals(List.of("Could not write to cache stream. disk full"), logged);
   }

   @Test
   void flushTaskFlushesItsTarget() {
      boolean[] flushed = { false };
      new CacheFlushTask(() -> flushed[0] = true).run();
      assertTrue(flushed[0]);
   }
}
