/*
 * Receives a TLS session's outgoing records, decrypted data, certificate decisions and lifecycle
 * events. Each boolean[] parameter is an out-parameter the implementer sets.
 */
package AlvaTro;

public interface TlsEventHandler extends SessionHandler {

  void onSend(byte[] data, int offset, int count);

  void onVerify(byte[] thumbprint, String chain, String issues, String subject, boolean[] accept);

  void onHandshakeComplete();

  void onReceive(byte[] data, int offset, int count);

  void onClose();

  void onCheck(byte[] thumbprint, String chain, String issues, String subject, boolean[] accept);

  void onHostname(String name);
}
