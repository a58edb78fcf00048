/*
 * A checked exception with only a message, e.g. for a tag size setTagBits rejects.
 */
package AlvaTro;

public class CipherException extends Exception {
   public CipherException(String message) {
      super(message);
   }
}
