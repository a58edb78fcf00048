/*
 * A trust store whose checks can only fail: the client check defers to the server check, which
 * throws on every call, and the accepted issuer list is empty.
 */
package AlvaTro;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

// the platform validator could not be set up: every certificate is refused
public class FailedTrustStore implements TrustStore {

   /**
    * One shared instance is enough because the class holds no state.
    */
   public static final FailedTrustStore INSTANCE = new FailedTrustStore();

   public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      checkServerTrusted(chain, authType);
   }

   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      throw new CertificateException("Failed to initialize platform SSL validator.");
   }

   public X509Certificate[] getAcceptedIssuers() {
      // An empty array rather than null, so code that loops over the issuers simply finds none.
      return new X509Certificate[0];
   }
}
