package AlvaTro;

/**
 * Runs the transform of params.operation with the key (a KeyData): PKCS#1 v1.5 encryption or
 * SHA256withRSA signatures.
 */
public class BaseCipher {

  protected Object key;
  protected Object engine;

  public BaseCipher(Object key, Object engine) {
    this.key = key;
    this.engine = engine;
  }

  protected String transform(CipherParams params) throws SslException {
    return RsaEngine.run((KeyData)key, params, "RSA/ECB/PKCS1Padding", null, "SHA256withRSA", null);
  }

}
