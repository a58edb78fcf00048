package AlvaTro;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

// the platform validator is off: this store checks nothing, the component's own SSLServerCert check applies;
// as an X509ExtendedTrustManager it is not wrapped in the JDK's host name check either
public class NoOpTrustStore extends X509ExtendedTrustManager implements TrustStore {

   public static final NoOpTrustStore INSTANCE = new NoOpTrustStore();

   public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
   }

   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
   }

   public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
      checkClientTrusted(chain, authType);
   }

   public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
      checkServerTrusted(chain, authType);
   }

   public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
      checkClientTrusted(chain, authType);
   }

   public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
      checkServerTrusted(chain, authType);
   }

   public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
   }
}
