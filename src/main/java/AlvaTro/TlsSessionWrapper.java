/*
 * Wraps a TlsSession with a fixed default configuration applied at construction and forwards
 * alerts to an optional SessionListener; getProperty rethrows SslException unchecked.
 */
package AlvaTro;

public class TlsSessionWrapper implements SessionHandler {

  private TlsSession session = null;
  private SessionListener listener = null;

  public TlsSessionWrapper() {
    this((SessionListener)null);
  }

  public TlsSessionWrapper(SessionListener listener) {
    this(listener, null);
  }

  public TlsSessionWrapper(SessionListener listener, Object context) {
    this.listener = listener;
    try {
      // Any SslException during these defaults is swallowed, so the remaining settings are
      // skipped, while the configuring flag is still cleared afterwards.
      session = new TlsSession(this, context == null ? this : context);
      session.configuring = true;
      session.setLegacyMode(false);
      session.setSessionTickets(true);
      session.setVersion(4);
      session.setSessionId(new byte[0]);
      session.setSessionCacheSize(0);
    } catch (SslException ex) {}
    session.configuring = false;
  }

  public String getProperty(String property) {
    try {
      return session.getProperty(property);
    } catch (SslException ex) {
      throw new SettingRuntimeException(ex);
    }
  }

  @Override
  public void onAlert(int level, String message) {
    if (listener != null) {
      listener.reportAlert(level, message);
    }
  }

}
