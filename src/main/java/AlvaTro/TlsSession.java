/*
 * Keeps TLS settings as strings in a name-to-value map shared with subclasses. Each setter stores
 * String.valueOf of its argument under a fixed name, and getProperty reads a value back.
 */
package AlvaTro;

import java.util.HashMap;
import java.util.Map;

class TlsSession {

  public boolean configuring;
  protected final Map<String, String> properties = new HashMap<>();

  TlsSession(SessionHandler handler, Object context) {
  }

  void setLegacyMode(boolean legacyMode) throws SslException {
    set("LegacyMode", legacyMode);
  }

  void setSessionTickets(boolean ticketsEnabled) throws SslException {
    set("SessionTickets", ticketsEnabled);
  }

  // the minor number of the record version: 1 is TLS 1.0, 4 is TLS 1.3
  void setVersion(int minor) throws SslException {
    // Only minors 1 to 4 are stored: 1 gives "TLSv1" and 3 gives "TLSv1.2". Anything else throws
    // before the map changes.
    if (minor < 1 || minor > 4) {
      throw new SslException("Unsupported TLS version 3." + minor);
    }
    set("Version", minor == 1 ? "TLSv1" : "TLSv1." + (minor - 1));
  }

  void setSessionId(byte[] sessionId) throws SslException {
    set("SessionId", UnsafeUtil.toHex(sessionId));
  }

  void setSessionCacheSize(int size) throws SslException {
    set("SessionCacheSize", size);
  }

  /**
   * A property that was never set, such as SSLNegotiatedVersion before a handshake completes,
   * throws instead of returning null.
   */
  String getProperty(String property) throws SslException {
    String value = properties.get(property);
    if (value == null) {
      throw new SslException("Unknown property: " + property);
    }
    return value;
  }

  protected void set(String property, Object value) {
    // A null value is stored as the text "null".
    properties.put(property, String.valueOf(value));
  }
}
