/*
 * Lists TLS event callbacks as default methods that do nothing, so an implementer overrides only
 * the events it needs. The boolean[] arguments are arrays a callback can write its answer into.
 */
package AlvaTro;

public interface TlsListener {

  default void writeData(byte[] data, int offset, int count) {
  }

  default void reportAlert(int level, String message) {
  }

  default void verifyCertificate(byte[] thumbprint, String chain, String issues, String subject, boolean[] accept) {
  }

  default void handshakeComplete() {
  }

  default void deliverData(byte[] data, int offset, int count) {
  }

  default void close() {
  }

  default void checkCertificate(byte[] thumbprint, String chain, String issues, String subject, boolean[] accept) {
  }

  default void acceptHostname(String name) {
  }
}
