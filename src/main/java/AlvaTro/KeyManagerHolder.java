/*
 * Loads a key store file and turns it into key managers: load opens the file by the given type or
 * lets KeyStore detect it, and getKeyManagers initialises a KeyManagerFactory with that store and
 * the same password.
 */
package AlvaTro;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

// a certificate store: the key store file at location, opened with password
class KeyManagerHolder {

  private final String location;
  private final char[] password;

  KeyManagerHolder(int storeType, String location, String password, String subject) {
    this.location = location;
    // An empty password is kept as null, which both the store load and the key recovery receive.
    this.password = StringUtils.isEmpty(password) ? null : password.toCharArray();
  }

  KeyStore load(String type) throws Exception {
    if (StringUtils.isEmpty(type)) {
      // With no type, KeyStore.getInstance(File, char[]) works out the store's format from the
      // file.
      return KeyStore.getInstance(new File(location), password);
    }
    KeyStore store = KeyStore.getInstance(type);
    try (FileInputStream in = new FileInputStream(location)) {
      store.load(in, password);
    }
    return store;
  }

  KeyManager[] getKeyManagers(String type, String algorithm) throws Exception {
    // An empty algorithm falls back to the JVM's default key manager algorithm.
    KeyManagerFactory factory = KeyManagerFactory.getInstance(StringUtils.isEmpty(algorithm) ? KeyManagerFactory.getDefaultAlgorithm() : algorithm);
    factory.init(load(type), password);
    return factory.getKeyManagers();
  }
}
