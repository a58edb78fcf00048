package AlvaTro;

import javax.net.ssl.X509TrustManager;

// the server-certificate check built from the UsePlatformSSLValidator and JavaTrustStore* settings
public interface TrustStore extends X509TrustManager {
}
