package AlvaTro;

import java.security.cert.X509Certificate;

// the platform validator is off: this store checks nothing, the component's own SSLServerCert check applies
public class NoOpTrustStore implements TrustStore {

   public static final NoOpTrustStore INSTANCE = new NoOpTrustStore();

   public void checkClientTrusted(X509Certificate[] chain, String authType) {
   }

   public void checkServerTrusted(X509Certificate[] chain, String authType) {
   }

   public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
   }
}
