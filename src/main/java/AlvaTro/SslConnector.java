/*
 * Wraps an already connected Socket in a JSSE SSLSocket and runs the TLS handshake. startSsl calls
 * connect, which builds an SSLContext from key and trust material and sets protocols, SNI and
 * ALPN. It then calls applyCipherSuites, which picks and orders suites and sets the mode, and
 * finally performHandshake unless an error is pending. The handshake runs on a new thread when a
 * parent is set, and on the caller otherwise. finishHandshake, always called while holding
 * monitor, records the outcome once and wakes waiters.
 */
package AlvaTro;

import java.io.IOException;
import java.net.Socket;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

class SslConnector extends SslSocketBase {
   /**
    * These are parallel arrays: a name is enabled when protocolMask shares a bit with the mask at
    * the same index, and the empty last name is never added. The default 4032 overlaps only 192,
    * 768 and 3072, so it enables TLSv1, TLSv1.1 and TLSv1.2.
    */
   static final String[] PROTOCOL_NAMES = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3", "SSLv3", "SSLv2Hello", ""};
   static final int[] PROTOCOL_MASKS = new int[]{192, 768, 3072, 12288, 48, 12, 3};
   protected String protocol;
   protected String keyStoreType;
   protected String alpnProtocols;
   protected String negotiatedAlpn;
   protected boolean dhePriority;
   protected boolean java5Plus;
   protected String defaultKeyAlgorithm;
   protected String keyManagerAlgorithm;
   protected String trustManagerAlgorithm;
   protected Hashtable connectionInfo;
   protected String sessionLabel;
   protected int minCipherStrength;
   protected int protocolMask;
   protected String[] enabledCipherSuites;
   protected KeyManagerHolder keyManager;
   protected KeyManagerHolder trustManager;
   protected RandomSource randomSource;
   protected String serverName;
   protected SslSocketBase parent;
   protected Socket socket;
   protected SSLSocket sslSocket;
   protected KeyManagerHolder clientCertificates;

   SslConnector(SslSocketBase parent, Object data) {
      super(data);
      this.protocol = "TLS";
      this.keyStoreType = "";
      this.alpnProtocols = "";
      this.negotiatedAlpn = "";
      this.dhePriority = false;
      this.defaultKeyAlgorithm = "SunX509";
      this.keyManagerAlgorithm = this.defaultKeyAlgorithm;
      this.trustManagerAlgorithm = "";
      this.connectionInfo = new Hashtable(6);
      this.sessionLabel = "";
      this.protocolMask = 4032;
      // A first entry of "*" means the socket's own suite list is used instead of a fixed one.
      this.enabledCipherSuites = new String[]{"*"};
      this.keyManager = null;
      this.trustManager = null;
      this.randomSource = new RandomSource();
      this.serverName = "";
      this.clientCertificates = null;
      this.parent = parent;
      // javaVersion comes from the base class; in filterCipherSuites it decides whether "*" means
      // the socket's enabled or supported suites.
      this.java5Plus = javaVersion >= 5.0D;
   }

   /**
    * Estimates a suite's symmetric key bits from its name. e.g. "TLS_RSA_WITH_3DES_EDE_CBC_SHA"
    * gives 168, "SSL_RSA_WITH_RC4_128_MD5" gives 128 from the token after RC4, and a name with no
    * underscore gives 0.
    */
   private int cipherStrength(String cipher) {
      int keySize = 0;
      cipher = cipher.toUpperCase();
      if (cipher.indexOf("_WITH_") == -1) {
         // TLS 1.3 names leave the key exchange out
         cipher = cipher.replaceFirst("_", "_WITH_");
      }
      // e.g. "TLS_AES_128_GCM_SHA256" becomes "TLS_WITH_AES_128_GCM_SHA256"; AES is not matched
      // below, so the scan yields 128, skipping "SHA256" as non-numeric.
      int sep = cipher.indexOf("_WITH_");
      if (sep == -1) {
         return 0;
      } else {
         sep += "_WITH_".length();
         String algo = cipher.substring(sep);
         int algoEnd;
         if (algo.startsWith("FORTEZZA_CBC")) {
            algoEnd = sep + "FORTEZZA_CBC".length();
            keySize = 96;
         } else if (algo.startsWith("IDEA_CBC")) {
            algoEnd = sep + "IDEA_CBC".length();
            keySize = 128;
         } else if (algo.startsWith("RC2_CBC")) {
            algoEnd = sep + "RC2_CBC".length();
         } else if (algo.startsWith("RC4")) {
            algoEnd = sep + "RC4".length();
         } else if (algo.startsWith("DES40_CBC")) {
            algoEnd = sep + "DES40_CBC".length();
            keySize = 40;
         } else if (algo.startsWith("DES_CBC")) {
            algoEnd = sep + "DES_CBC".length();
            keySize = 56;
         } else if (algo.startsWith("3DES_EDE_CBC")) {
            algoEnd = sep + "3DES_EDE_CBC".length();
            keySize = 168;
         } else if (algo.startsWith("CHACHA20")) {
            algoEnd = sep + "CHACHA20".length();
            keySize = 256;
         } else {
            // unknown algorithm: the whole suite name is scanned for a key size
            algoEnd = -1;
         }

         // Any numeric token after the algorithm name overrides the preset size;
         // "CHACHA20_POLY1305_SHA256" keeps 256 because "POLY1305" and "SHA256" are not numbers.
         String mac = cipher.substring(algoEnd + 1);
         StringTokenizer tok = new StringTokenizer(mac, "_");

         // the last numeric token wins
         while(tok.hasMoreTokens()) {
            try {
               keySize = Integer.parseInt(tok.nextToken());
            } catch (Exception e) {
            }
         }

         return keySize;
      }
   }

   /**
    * Returns the suites to enable. An empty configured list stays empty, "*" as the first entry
    * takes the socket's list, and a nonzero minCipherStrength drops suites below it. With 128, for
    * example, 3DES (168) stays and DES (56) goes. Needs sslSocket, so it only works after connect.
    */
   private String[] filterCipherSuites() {
      String[] cipherSuites;
      if (this.enabledCipherSuites.length == 0) {
         cipherSuites = this.enabledCipherSuites;
      } else {
         cipherSuites = this.enabledCipherSuites[0].equals("*") ? (this.java5Plus ? this.sslSocket.getEnabledCipherSuites() : this.sslSocket.getSupportedCipherSuites()) : this.enabledCipherSuites;
         if (this.minCipherStrength != 0) {
            Vector filteredCipherSuites = new Vector();

            for(int i = 0; i < cipherSuites.length; ++i) {
               String cipherSuite = cipherSuites[i];
               if (this.cipherStrength(cipherSuite) >= this.minCipherStrength) {
                  filteredCipherSuites.addElement(cipherSuite);
               }
            }

            cipherSuites = new String[filteredCipherSuites.size()];
            cipherSuites = (String[])filteredCipherSuites.toArray(cipherSuites);
         }
      }

      return cipherSuites;
   }

   void resetSession() {
   }

   void onSettingsChanged() throws SettingException {
   }

   void onTrustChanged() {
   }

   Object getProtocolSession() {
      return null;
   }

   void setSession(Object session) {
   }

   Object getSession() {
      return this.sslSocket == null ? null : this.sslSocket.getSession();
   }

   void connect(Socket socket, String host, boolean serverSocket, Object context, boolean background) throws SettingException {
      try {
         SSLContext sslContext = SSLContext.getInstance(this.protocol);
         // Client certificates, when set, take precedence over the general key manager; a null key
         // or trust array makes SSLContext.init fall back to the installed provider defaults.
         KeyManagerHolder keys = this.clientCertificates != null ? this.clientCertificates : this.keyManager;
         sslContext.init(keys == null ? null : keys.getKeyManagers(this.keyStoreType, this.keyManagerAlgorithm),
               this.trustManager == null ? null : new TrustManager[]{new TrustStoreWrapper(this.trustManager.load(this.keyStoreType))}, this.randomSource);
         SSLSocketFactory factory = sslContext.getSocketFactory();
         // The TLS socket is layered over the existing socket with autoClose true, so closing it
         // also closes the plain socket. Server mode uses the overload without host and port;
         // client mode passes the host and the socket's remote port.
         this.sslSocket = (SSLSocket)(serverSocket ? factory.createSocket(socket, null, true) : factory.createSocket(socket, host, socket.getPort(), true));
         Vector protocols = new Vector();
         for(int i = 0; i < PROTOCOL_NAMES.length; ++i) {
            if ((this.protocolMask & PROTOCOL_MASKS[i]) != 0 && PROTOCOL_NAMES[i].length() > 0) {
               protocols.addElement(PROTOCOL_NAMES[i]);
            }
         }
         this.sslSocket.setEnabledProtocols((String[])protocols.toArray(new String[0]));
         SSLParameters params = this.sslSocket.getSSLParameters();
         // SNI is sent only for a non-empty serverName.
         if (this.serverName.length() > 0) {
            params.setServerNames(Collections.singletonList(new SNIHostName(this.serverName)));
         }
         if (this.alpnProtocols.length() > 0) {
            // ALPN names are comma separated with optional spaces; "h2 , http/1.1" becomes "h2"
            // and "http/1.1".
            params.setApplicationProtocols(this.alpnProtocols.split("\\s*,\\s*"));
         }
         this.sslSocket.setSSLParameters(params);
      } catch (Exception e) {
         // Any failure above, such as an unknown protocol name or a bad key store, becomes
         // SettingException 13001 carrying the cause's message.
         throw new SettingException(13001, "Cannot start ssl: " + e.getMessage() + ".");
      }
   }

   protected void applyCipherSuites(boolean clientMode) {
      String[] cipherSuites = this.filterCipherSuites();
      int swapIndex;
      int i;
      String cipher;
      // Each DHE suite is swapped into the next front slot, which keeps DHE order but not the
      // order of the rest: [A, D1, B, D2] becomes [D1, D2, B, A]. When filterCipherSuites returned
      // enabledCipherSuites itself, that field is reordered too.
      if (this.isDhePriority()) {
         // move DHE suites to the front
         swapIndex = 0;

         for(i = 0; i < cipherSuites.length; ++i) {
            if (cipherSuites[i].contains("_DHE_")) {
               cipher = cipherSuites[swapIndex];
               cipherSuites[swapIndex] = cipherSuites[i];
               cipherSuites[i] = cipher;
               ++swapIndex;
            }
         }
      }

      StringBuffer cipherList = new StringBuffer();

      for(i = 0; i < cipherSuites.length; ++i) {
         cipherList.append(cipherSuites[i]);
         if (i < cipherSuites.length - 1) {
            cipherList.append("; ");
         }
      }

      this.log("Enabling requested cipher suites [" + cipherList + "]");
      this.sslSocket.setEnabledCipherSuites(cipherSuites);
      // Client mode has to be set before the handshake starts; startSsl passes true for non-server
      // sockets.
      this.sslSocket.setUseClientMode(clientMode);
   }

   /**
    * The pending error is cleared before it is thrown, so each error is raised only once.
    */
   void throwPendingError() throws SettingException {
      if (this.pendingError != null) {
         this.log(this.pendingError.getMessage());
         SettingException exception = this.pendingError;
         this.pendingError = null;
         throw exception;
      }
   }

   void setProtocol(String protocol) {
      String oldProtocol = this.protocol;
      this.protocol = UnsafeUtil.normalize(protocol);
      // A "*" protocol means plain "TLS", and trust is re-evaluated only when the normalized name
      // actually changed.
      if (this.protocol.equals("*")) {
         this.protocol = "TLS";
      }

      if (!this.protocol.equals(oldProtocol)) {
         this.onTrustChanged();
      }

   }

   String getProtocol() {
      return this.protocol;
   }

   void setDhePriority(boolean dhe) {
      this.dhePriority = dhe;
   }

   boolean isDhePriority() {
      return this.dhePriority;
   }

   void setJava5Plus(boolean java5) {
      this.java5Plus = java5;
   }

   boolean isJava5Plus() {
      return this.java5Plus;
   }

   void setKeyStoreType(String type) throws SettingException {
      String oldKst = this.keyStoreType;
      this.keyStoreType = UnsafeUtil.normalize(type);
      if (!this.keyStoreType.equals(oldKst)) {
         this.resetSession();
         this.onSettingsChanged();
         this.onTrustChanged();
      }

   }

   String getKeyStoreType() {
      return this.keyStoreType;
   }

   void setClientCertificates(KeyManagerHolder clientCertificates) throws SettingException {
      KeyManagerHolder oldCertificates = this.clientCertificates;
      this.clientCertificates = clientCertificates;
      // Changes are detected by reference: null to null or the same holder again triggers nothing,
      // and any other change resets session, settings and trust.
      if (clientCertificates == null && oldCertificates != null || clientCertificates != null && clientCertificates != oldCertificates) {
         this.resetSession();
         this.onSettingsChanged();
         this.onTrustChanged();
      }

   }

   public void setKeyManager(KeyManagerHolder keyManager) throws SettingException {
      this.keyManager = keyManager;
   }

   public void setRandomSource(RandomSource randomSource) {
      this.randomSource = randomSource;
   }

   public void setApplicationProtocol(String protocols) {
      this.alpnProtocols = protocols;
   }

   public String getApplicationProtocol() {
      return this.negotiatedAlpn;
   }

   public void setServerName(String serverName) {
      this.serverName = serverName;
   }

   KeyManagerHolder getTrustManager() {
      return this.trustManager;
   }

   void setMinCipherStrength(int minKeyLength) {
      this.minCipherStrength = minKeyLength;
   }

   int getMinCipherStrength() {
      return this.minCipherStrength;
   }

   void setProtocolMask(int mask) {
      this.protocolMask = mask;
   }

   int getProtocolMask() {
      return this.protocolMask;
   }

   void setEnabledCipherSuites(String enabledCipherSuites) {
      Vector cipherSuites = new Vector();
      // Entries are ";"-separated and trimmed, e.g. "A; B" gives [A, B]; an input that normalizes
      // to empty gives an empty array, so no suites get enabled.
      StringTokenizer tok = new StringTokenizer(UnsafeUtil.normalize(enabledCipherSuites), ";");

      while(tok.hasMoreTokens()) {
         cipherSuites.addElement(tok.nextToken().trim());
      }

      this.enabledCipherSuites = new String[cipherSuites.size()];
      this.enabledCipherSuites = (String[])cipherSuites.toArray(this.enabledCipherSuites);
   }

   /**
    * Joins the list with "; ", which setEnabledCipherSuites splits and trims, so the output can be
    * fed back.
    */
   String getEnabledCipherSuitesString() {
      StringBuffer suites = new StringBuffer();

      for(int i = 0; i < this.enabledCipherSuites.length; ++i) {
         suites.append(this.enabledCipherSuites[i]);
         if (i < this.enabledCipherSuites.length - 1) {
            suites.append("; ");
         }
      }

      return suites.toString();
   }

   public Hashtable getConnectionInfo() {
      return this.connectionInfo;
   }

   public String getSessionLabel() {
      return this.sessionLabel;
   }

   Socket startSsl(Socket socket, String host, boolean serverSocket, boolean needsClientAuth, boolean requestClientAuth, boolean reuse, Object context, boolean background) throws SettingException {
      this.socket = socket;
      this.connect(socket, host, serverSocket, context, background);
      this.applyCipherSuites(!serverSocket);
      // A pending error from connect or applyCipherSuites skips the handshake; the socket is
      // returned as is and the error stays pending until throwPendingError runs.
      if (this.getPendingError() != null) {
         return this.sslSocket;
      } else {
         if (serverSocket) {
            // Server sockets demand a client certificate when requestClientAuth is true.
            this.sslSocket.setNeedClientAuth(requestClientAuth);
         }

         // A background call does not wait; with a parent set, the handshake then finishes on its
         // own thread.
         this.performHandshake(!background);
         return this.sslSocket;
      }
   }

   /**
    * Runs once per handshake because of the shared completed flag. Callers must hold monitor,
    * since it ends with notifyAll, which otherwise throws IllegalMonitorStateException.
    */
   private void finishHandshake(SettingException error, boolean[] completed) {
      if (!completed[0]) {
         completed[0] = true;
         if (error == null) {
            SSLSession hs = this.sslSocket == null ? null : this.sslSocket.getSession();
            this.log("Ending handshake sequence. Negotiated SSL parameters: " + (hs == null ? null : hs.getCipherSuite()));
            this.log("Selected TLS Version: " + (hs == null ? null : hs.getProtocol()));

            try {
               // Any exception while describing the session, including a null session, is
               // swallowed, so some connectionInfo entries may stay unset.
               CipherSuiteInfo si = CipherSuiteInfo.forVersion(CipherSuiteInfo.lookup(hs.getCipherSuite(), this.keyExchangeFlags), this.protocolFlags);
               String msg = "Negotiated SSL parameters: Protocol: ";
               if (hs != null) {
                  msg = msg + hs.getProtocol();
               }

               // getKeyLength is multiplied by 8 for the cipher strength and the stored key size,
               // e.g. 16 gives 128.
               msg = msg + " Cipher: " + si.getCipherName() + " Cipher strength: " + si.getKeyLength() * 8;
               if (!si.isAead()) {
                  msg = msg + " Hash: " + si.getHashName();
                  msg = msg + " Hash Strength: " + UnsafeUtil.format((long)si.getHashLength(), 4);
               }

               msg = msg + " Key exchange: " + si.getKeyExchange() + " Key exchange strength: " + si.getKeyLength();
               SessionAttributes.put(this.connectionInfo, "SSLNegotiatedVersion", hs == null ? "" : hs.getProtocol());
               SessionAttributes.put(this.connectionInfo, "SSLNegotiatedCipher", si.getCipherName());
               SessionAttributes.put(this.connectionInfo, "SSLNegotiatedCipherSuite", si.getSuiteName());
               SessionAttributes.put(this.connectionInfo, "SSLNegotiatedKeySize", "" + si.getKeyLength() * 8);
               SessionAttributes.put(this.connectionInfo, "SSLNegotiatedKeyExchange", si.getKeyExchange());
               SessionAttributes.put(this.connectionInfo, "SSLNegotiatedKeyExchangeSize", "" + si.getKeyLength());
               this.log(msg);
               if (this.alpnProtocols.length() > 0) {
                  this.negotiatedAlpn = "";
                  try {
                        // looked up reflectively; a failure leaves the protocol empty
                        this.negotiatedAlpn = (String)Class.forName("javax.net.ssl.SSLSocket").getDeclaredMethod("getApplicationProtocol").invoke(this.sslSocket);
                  } catch (Exception ex) {
                  }
               }

            } catch (Exception e) {
            }
         } else {
            // The failure is reported to this object and to the parent, so both see the error.
            this.log("Handshake failed. " + error.getMessage());
            this.reportError(error);
            if (this.parent != null) {
               this.parent.reportError(error);
            }
         }

         // onError is called on success too, with a null error.
         this.onError(error, this.socket, this.sslSocket);
         this.monitor.notifyAll();
      }
   }

   void performHandshake(boolean sync) throws SettingException {
      // A one-element array, so the handshake thread can mark completion through an effectively
      // final local.
      boolean[] completed = new boolean[]{false};
      this.log("Starting handshake sequence.");
      // With a parent, the handshake runs on a new thread so the caller can keep pumping the
      // parent's events; without one, it runs here and is complete before the wait loop.
      if (this.parent != null) {
         (new Thread() {
            @Override
            public void run() {
               try {
                  SslConnector.this.sslSocket.startHandshake();
                  SettingException error = null;
                  synchronized(SslConnector.this.monitor) {
                     SslConnector.this.finishHandshake(error, completed);
                  }
               } catch (IOException e) {
                  synchronized(SslConnector.this.monitor) {
                     String safeMsg = "Cannot conclude ssl handshake. Cause: " + e.getMessage() + ".";
                     SettingException error = new SettingException(13003, safeMsg);
                     SslConnector.this.finishHandshake(error, completed);
                  }
               }

            }
         }).start();
      } else {
         try {
            this.sslSocket.startHandshake();
            SettingException error = null;
            synchronized(this.monitor) {
               this.finishHandshake(error, completed);
            }
         } catch (IOException e) {
            synchronized(this.monitor) {
               String safeMsg = "Cannot conclude ssl handshake. Cause: " + e.getMessage() + ".";
               SettingException error = new SettingException(13003, safeMsg);
               this.finishHandshake(error, completed);
            }
         }
      }

      // Any error pending at this point is thrown before any waiting.
      this.throwPendingError();
      if (sync) {
         synchronized(this.monitor) {
            // Polls every 100 ms, throwing a pending error first and then ending once completed is
            // set; notifyAll from finishHandshake wakes it sooner, and interrupts are ignored.
            while(true) {
               this.throwPendingError();
               if (completed[0]) {
                  break;
               }

               if (this.parent != null) {
                  this.parent.pumpEvents();
               }

               try {
                  this.monitor.wait(100L);
               } catch (InterruptedException e) {
               }
            }
         }

         this.log("Finishing handshake sequence.");
      }
   }

   /**
    * UnsafeUtil.toHex of UnsafeUtil.digest over the certificate's DER encoding; any failure yields
    * an empty string.
    */
   protected String getCertificateHash(X509Certificate cert) {
      try {
         byte[] encoded = cert.getEncoded();
         byte[] digest = UnsafeUtil.digest(encoded);
         return UnsafeUtil.toHex(digest);
      } catch (Exception e) {
         return "";
      }
   }

   boolean isSslSocket(Socket connection) {
      return connection instanceof SSLSocket;
   }

   void onData(byte[] data, String protocol, String sourceIp, String sourcePort, boolean[] cancel) {
   }

   void onDataSent(byte[] data, String protocol, String targetIp, String targetPort, boolean[] cancel) {
   }

   void log(String msg) {
   }

   void onError(SettingException error, Object socket, Object sslSocket) {
   }
}
