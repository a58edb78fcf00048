package AlvaTro;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

abstract class KeyData {

  public int keyType;
  public PublicKey publicKey;
  public PrivateKey privateKey;

  // engine names a security provider; empty or null uses the JDK's default.
  protected KeyFactory getKeyFactory(String algorithm, String engine) throws Exception {
    if (engine == null || engine.length() == 0) {
      return KeyFactory.getInstance(algorithm);
    }
    return KeyFactory.getInstance(algorithm, engine);
  }

  public abstract int keySize();

}
