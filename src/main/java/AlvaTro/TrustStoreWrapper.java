/*
 * Adapts the first trust manager of a TrustManagerFactory built over a key store to the TrustStore
 * interface. All three checks are forwarded to it unchanged.
 */
package AlvaTro;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// the platform's certificate check over a trust store; null means the JDK's default trust store
public class TrustStoreWrapper implements TrustStore {

   private final X509TrustManager platform;

   public TrustStoreWrapper(KeyStore trustStore) throws Exception {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A given KeyStore replaces the JDK default store rather than adding to it.
      factory.init(trustStore);
      // Assumes the first manager returned is an X509TrustManager; if it is not, the cast throws
      // ClassCastException out of the constructor.
      this.platform = (X509TrustManager) factory.getTrustManagers()[0];
   }

   public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      platform.checkClientTrusted(chain, authType);
   }

   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      platform.checkServerTrusted(chain, authType);
   }

   public X509Certificate[] getAcceptedIssuers() {
      return platform.getAcceptedIssuers();
   }
}
