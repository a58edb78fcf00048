/*
 * Fills a new array of the requested length with bytes from one shared SecureRandom.
 */
package AlvaTro;

import java.security.SecureRandom;

public class RandomBytes {
   private static final SecureRandom RANDOM = new SecureRandom();

   public static byte[] generate(int count) {
      byte[] bytes = new byte[count];
      RANDOM.nextBytes(bytes);
      return bytes;
   }
}
