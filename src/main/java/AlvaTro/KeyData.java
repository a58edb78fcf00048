package AlvaTro;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

abstract class KeyData {

  public int keyType;
  public PublicKey publicKey;
  public PrivateKey privateKey;

  // provider names a security provider; empty or null uses the JDK's default.
  protected KeyFactory getKeyFactory(String algorithm, String provider) throws Exception {
    if (provider == null || provider.length() == 0) {
      return KeyFactory.getInstance(algorithm);
    }
    return KeyFactory.getInstance(algorithm, provider);
  }

  public abstract int keySize();

}
