/*
 * Keeps a list of accepted X.509 certificates, filled from a file or from certificate text, and a
 * CA setting read through config. checkServerTrusted rejects a server whose leaf certificate is
 * not in the list, unless that setting is "*".
 */
package AlvaTro;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

// the SSLServerCert check, set through SslTrustSupport.configureServerCert: "*" accepts any server certificate,
// a PEM (or DER) file or PEM text accepts exactly the certificates it holds
public class ServerCertTrustStore extends NoOpTrustStore {

   private final List<X509Certificate> accepted = new ArrayList<>();
   /**
    * Stays empty until config sees SSLServerCACerts=; only the exact value "*" turns the check
    * off.
    */
   private String caCerts = "";

   public String config(String setting) {
      // Everything after the first '=' is kept, so a value may itself contain '='; other settings
      // are ignored, and every call answers an empty string.
      if (setting.startsWith("SSLServerCACerts=")) caCerts = setting.substring(setting.indexOf('=') + 1);
      return "";
   }

   public void setSSLAcceptServerCert(String file) throws Exception {
      try (InputStream in = new FileInputStream(file)) {
         accept(in);
      }
   }

   public void setSSLAcceptServerCert(int storeType, String store, String password, String subject) throws Exception {
      // The store text is turned into ASCII bytes, so it has to be textual certificate data such
      // as PEM.
      accept(new ByteArrayInputStream(store.getBytes(StandardCharsets.US_ASCII)));
   }

   private void accept(InputStream in) throws Exception {
      // generateCertificates reads every certificate in the stream, so one source can add several,
      // and repeated calls add to the list.
      for (Object cert : CertificateFactory.getInstance("X.509").generateCertificates(in)) accepted.add((X509Certificate) cert);
   }

   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      // Only the first certificate of the chain is compared, by equals, so intermediate
      // certificates do not affect the result.
      if (!"*".equals(caCerts) && !accepted.contains(chain[0])) {
         throw new CertificateException("The server certificate (" + chain[0].getSubjectX500Principal() + ") is not the one SSLServerCert accepts.");
      }
   }
}
