/*
 * Runs a client-side TLS session over an SSLEngine that is fed bytes instead of a socket. connect
 * builds the SSLContext and starts the handshake, feedData pushes server bytes through the engine,
 * and feedFragment encrypts outgoing application data. Results leave only through the
 * TlsEventHandler: onSend for records to write, onReceive for decrypted data, plus onVerify,
 * onHandshakeComplete, onAlert and onClose. Unconsumed server bytes wait in received between
 * calls, so the next feedData completes a partial record.
 */
package AlvaTro;

import java.nio.ByteBuffer;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

// a TLS client driven by fed bytes: the JDK's SSLEngine does the protocol work
class TlsEngine extends TlsSession {

  /**
   * A shared zero-length buffer. It is the initial received value and the input for wraps that
   * only emit handshake or close records.
   */
  private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);

  private final TlsEventHandler handler;
  /**
   * Filled by addCredential. Only credentials added before connect reach the SSLContext.
   */
  private final List<KeyManager> keyManagers = new ArrayList<>();
  private SSLEngine engine;
  /**
   * Server bytes the engine has not consumed yet, kept flipped for reading between feedData calls.
   */
  private ByteBuffer received = EMPTY;
  /**
   * Makes onHandshakeComplete fire at most once per TlsEngine.
   */
  private boolean handshakeComplete;
  /**
   * Makes onClose fire at most once.
   */
  private boolean closed;

  TlsEngine(TlsEventHandler handler, Object context) {
    super(handler, context);
    this.handler = handler;
  }

  void setRenegotiation(boolean renegEnabled) throws SslException {
    set("Renegotiation", renegEnabled);
  }

  void setServerName(String serverName) throws SslException {
    set("ServerName", serverName);
  }

  void setMaxFragmentLength(int maxFragLen) throws SslException {
    set("MaxFragmentLength", maxFragLen);
  }

  void setSignatureAlgorithms(String algorithms) throws SslException {
    set("SignatureAlgorithms", algorithms);
  }

  void setNamedGroups(String groups) throws SslException {
    set("NamedGroups", groups);
  }

  void setKeyExchangeGroups(String groups) throws SslException {
    set("KeyExchangeGroups", groups);
  }

  void setCertSignatureAlgorithms(String algorithms) throws SslException {
    set("CertSignatureAlgorithms", algorithms);
  }

  void setSupportedGroups(String groups) throws SslException {
    set("SupportedGroups", groups);
  }

  void addCredential(KeyManagerHolder credential) throws SslException {
    // Any failure while loading the credential is reported as an SslException with the cause's
    // message.
    try {
      Collections.addAll(keyManagers, credential.getKeyManagers("", ""));
    } catch (Exception e) {
      throw new SslException("Cannot load the credential: " + StringUtils.getMessage(e));
    }
  }

  void connect() throws SslException {
    try {
      // Built over the JDK default trust store. Client checks and accepted issuers pass straight
      // through to it, while server chains go through verify, so the handler has the final say.
      X509TrustManager platform = new TrustStoreWrapper(null);
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(keyManagers.toArray(new KeyManager[0]), new TrustManager[]{new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
          platform.checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
          verify(platform, chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
          return platform.getAcceptedIssuers();
        }
      }}, null);
      engine = context.createSSLEngine();
      // This engine only ever acts as the client side of the handshake.
      engine.setUseClientMode(true);
      // "*" stands for any server: no name is sent
      String serverName = properties.getOrDefault("ServerName", "*");
      // An empty name is treated like "*". Any other name is sent as the SNI host name, and an
      // invalid one makes SNIHostName throw, which becomes the SslException below.
      if (!serverName.isEmpty() && !serverName.equals("*")) {
        SSLParameters params = engine.getSSLParameters();
        params.setServerNames(List.of(new SNIHostName(serverName)));
        engine.setSSLParameters(params);
      }
      engine.beginHandshake();
    } catch (Exception e) {
      throw new SslException("Cannot start the TLS handshake: " + StringUtils.getMessage(e));
    }
    // With no server bytes yet, the loop finds NEED_WRAP and sends the ClientHello through onSend.
    // It then returns once the engine waits to unwrap.
    feedData(new byte[0], 0, 0);
  }

  // network bytes from the server
  void feedData(byte[] data, int offset, int count) throws SslException {
    ByteBuffer buffer = ByteBuffer.allocate(received.remaining() + count);
    // Appends the new bytes after any leftover ones and flips for reading. For example, 3 leftover
    // bytes plus count 10 give a 13-byte buffer at position 0.
    received = buffer.put(received).put(data, offset, count).flip();
    try {
      // Each pass does one of four things: run delegated tasks, wrap, report closure, or unwrap
      // once. The loop stops when more server bytes are needed or the inbound side is done.
      while (true) {
        HandshakeStatus status = engine.getHandshakeStatus();
        if (status == HandshakeStatus.NEED_TASK) {
          // Delegated tasks run on the calling thread, so feedData blocks until they finish.
          for (Runnable task; (task = engine.getDelegatedTask()) != null; ) {
            task.run();
          }
        } else if (status == HandshakeStatus.NEED_WRAP) {
          wrap(EMPTY);
        } else if (engine.isInboundDone()) {
          if (!closed) {
            closed = true;
            handler.onClose();
          }
          return;
        } else if (!received.hasRemaining() || !unwrap()) {
          return;
        }
      }
    } catch (SSLException e) {
      throw fail(e);
    }
  }

  // application data to send to the server
  void feedFragment(byte[] data, int offset, int count, int seqNum) throws SslException {
    try {
      // Encrypts the whole slice, possibly as several records, each handed to onSend.
      wrap(ByteBuffer.wrap(data, offset, count));
    } catch (SSLException e) {
      throw fail(e);
    }
  }

  private boolean unwrap() throws SSLException {
    ByteBuffer out = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
    SSLEngineResult result = engine.unwrap(received, out);
    // Handshake records yield no plaintext, so onReceive fires only for application data.
    if (out.position() > 0) {
      handler.onReceive(out.array(), 0, out.position());
    }
    checkFinished(result);
    // Returns false only on BUFFER_UNDERFLOW, so feedData keeps looping after OK or CLOSED
    // results.
    return result.getStatus() != SSLEngineResult.Status.BUFFER_UNDERFLOW;
  }

  private void wrap(ByteBuffer data) throws SSLException {
    SSLEngineResult result;
    // The do-while makes an empty input still produce one wrap, which is how handshake and close
    // records go out. The loop repeats while input remains and the last wrap consumed some of it.
    do {
      ByteBuffer out = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
      result = engine.wrap(data, out);
      if (out.position() > 0) {
        handler.onSend(out.array(), 0, out.position());
      }
      checkFinished(result);
    } while (data.hasRemaining() && result.bytesConsumed() > 0);
  }

  private void checkFinished(SSLEngineResult result) {
    // FINISHED can appear on a wrap or an unwrap result. The first time, the negotiated protocol
    // and cipher suite are stored, where getProperty can read them.
    if (result.getHandshakeStatus() == HandshakeStatus.FINISHED && !handshakeComplete) {
      handshakeComplete = true;
      set("SSLNegotiatedVersion", engine.getSession().getProtocol());
      set("SSLNegotiatedCipherSuite", engine.getSession().getCipherSuite());
      handler.onHandshakeComplete();
    }
  }

  private void verify(X509TrustManager platform, X509Certificate[] chain, String authType) throws CertificateException {
    // Stays empty when the platform check passes; otherwise it holds the failure message.
    String issues = "";
    try {
      platform.checkServerTrusted(chain, authType);
    } catch (CertificateException e) {
      issues = StringUtils.getMessage(e);
    }
    StringBuilder names = new StringBuilder();
    for (X509Certificate cert : chain) {
      names.append(names.length() == 0 ? "" : "; ").append(cert.getSubjectX500Principal().getName());
    }
    // accept starts true only when the platform check passed. The handler may flip it either way
    // through the one-element array.
    boolean[] accept = {issues.isEmpty()};
    // chain[0] is the server's own certificate: its SHA-1 thumbprint and subject go to the
    // handler, along with every subject in the chain joined by "; ".
    handler.onVerify(UnsafeUtil.digest(chain[0].getEncoded()), names.toString(), issues, chain[0].getSubjectX500Principal().getName(), accept);
    // A rejection fails the handshake inside the engine, which surfaces as an SSLException and so
    // passes through fail.
    if (!accept[0]) {
      throw new CertificateException("The server certificate was not accepted: " + issues);
    }
  }

  // the fatal alert goes to the server and to the handler
  private SslException fail(SSLException e) {
    try {
      // Wraps once more so the engine can emit a pending fatal alert record. A second failure here
      // is ignored, so the original error is the one reported.
      wrap(EMPTY);
    } catch (SSLException ignored) {
    }
    // Level 2 is the TLS fatal alert level.
    handler.onAlert(2, StringUtils.getMessage(e));
    // Returned rather than thrown, so callers write throw fail(e).
    return new SslException(StringUtils.getMessage(e));
  }
}
