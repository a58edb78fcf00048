/*
 * Wraps a TlsEngine for client use. The constructor creates the engine with this object as its
 * event handler and applies a fixed default configuration. The public setters and data-feeding
 * methods forward to the engine and rethrow its checked SslException as an unchecked
 * SettingRuntimeException. Engine events go to an optional TlsListener, and with no listener each
 * event is silently dropped.
 */
package AlvaTro;

public class TlsClientWrapper implements TlsEventHandler {

  private TlsEngine engine = null;
  private TlsListener listener = null;

  public TlsClientWrapper() {
    this((TlsListener)null);
  }

  public TlsClientWrapper(TlsListener listener) {
    this(listener, null);
  }

  public TlsClientWrapper(TlsListener listener, Object context) {
    this.listener = listener;
    try {
      // When no context is supplied, the wrapper itself is passed as both the event handler and
      // the context.
      engine = new TlsEngine(this, context == null ? this : context);
      // The configuring flag is cleared after the try block even if a setter throws. Because the
      // catch swallows SslException, the defaults after a failing setter are skipped without
      // notice.
      engine.configuring = true;
      engine.setLegacyMode(false);
      engine.setSessionTickets(true);
      engine.setRenegotiation(false);
      engine.setServerName("*");
      engine.setMaxFragmentLength(65535);
      // These lists are passed as fixed comma-separated strings; this wrapper offers setters only
      // for tickets, renegotiation, server name and fragment length.
      engine.setSignatureAlgorithms("sha1-rsa,sha1-dsa,sha1-ecdsa,sha224-rsa,sha224-dsa,sha224-ecdsa,sha256-rsa,sha256-dsa,sha256-ecdsa,sha384-rsa,sha384-dsa,sha384-ecdsa,sha512-rsa,sha512-dsa,sha512-ecdsa");
      engine.setNamedGroups("ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1");
      engine.setKeyExchangeGroups("ecdhe_secp256r1,ecdhe_secp384r1,ffdhe_2048,ffdhe_3072");
      engine.setCertSignatureAlgorithms("rsa_pss_sha256,rsa_pss_sha384,rsa_pss_sha512,rsa_pkcs1_sha256,rsa_pkcs1_sha384,rsa_pkcs1_sha512,ecdsa_secp256r1_sha256,ecdsa_secp384r1_sha384,ecdsa_secp521r1_sha512");
      engine.setSupportedGroups("ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1,ffdhe_2048,ffdhe_3072,ffdhe_4096,ffdhe_6144,ffdhe_8192");
    } catch (SslException ex) {}
    engine.configuring = false;
  }

  public void setSessionTickets(boolean ticketsEnabled) {
    try {
      // Unlike in the constructor, setter failures here are rethrown unchecked instead of
      // swallowed.
      engine.setSessionTickets(ticketsEnabled);
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  public void setRenegotiation(boolean renegEnabled) {
    try {
      engine.setRenegotiation(renegEnabled);
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  public void addCredential(int credType, String location, String password, String credInfo) {
    try {
      // The four credential arguments are bundled into one KeyManagerHolder before they reach the
      // engine.
      engine.addCredential(new KeyManagerHolder(credType, location, password, credInfo));
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  public void setServerName(String serverName) {
    try {
      engine.setServerName(serverName);
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  public void setMaxFragmentLength(int maxFragLen) {
    try {
      engine.setMaxFragmentLength(maxFragLen);
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  public String getProperty(String property) {
    try {
      return engine.getProperty(property);
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  public void feedFragment(byte[] data, int offset, int count, int seqNum) {
    try {
      // Differs from feedData only by passing a sequence number along with the byte slice.
      engine.feedFragment(data, offset, count, seqNum);
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  public void feedData(byte[] data, int offset, int count) {
    try {
      engine.feedData(data, offset, count);
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  public void connect() {
    try {
      engine.connect();
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  // TlsEventHandler Implementation

  @Override
  public void onSend(byte[] data, int offset, int count) {
    if (listener != null) {
      listener.writeData(data, offset, count);
    }
  }

  @Override
  public void onAlert(int level, String message) {
    if (listener != null) {
      listener.reportAlert(level, message);
    }
  }

  @Override
  public void onVerify(byte[] thumbprint, String chain, String issues, String subject, boolean[] accept) {
    if (listener != null) {
      // The decision comes back through the one-element array, which the listener can set in
      // place; with no listener, accept keeps whatever value the engine gave it.
      listener.verifyCertificate(thumbprint, chain, issues, subject, accept);
    }
  }

  @Override
  public void onHandshakeComplete() {
    if (listener != null) {
      listener.handshakeComplete();
    }
  }

  @Override
  public void onReceive(byte[] data, int offset, int count) {
    if (listener != null) {
      listener.deliverData(data, offset, count);
    }
  }

  @Override
  public void onClose() {
    if (listener != null) {
      listener.close();
    }
  }

  @Override
  public void onCheck(byte[] thumbprint, String chain, String issues, String subject, boolean[] accept) {
    if (listener != null) {
      // Uses the same in-place accept array as verification, but routes to the listener's
      // checkCertificate.
      listener.checkCertificate(thumbprint, chain, issues, subject, accept);
    }
  }

  @Override
  public void onHostname(String name) {
    if (listener != null) {
      listener.acceptHostname(name);
    }
  }

}
