package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.MGF1ParameterSpec;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RsaCipherTest {
  static RsaKeyData key = new RsaKeyData();
  static final byte[] MESSAGE = "attack at dawn".getBytes();

  @BeforeAll
  static void buildKey() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(1024);
    RSAPrivateCrtKey jdk = (RSAPrivateCrtKey)generator.generateKeyPair().getPrivate();
    key.modulus = jdk.getModulus();
    key.publicExponent = jdk.getPublicExponent();
    key.privateExponent = jdk.getPrivateExponent();
    key.primeP = jdk.getPrimeP();
    key.primeQ = jdk.getPrimeQ();
    key.buildKey(null);
    assertEquals(jdk.getCrtCoefficient(), ((RSAPrivateCrtKey)key.privateKey).getCrtCoefficient());
  }

  static CipherParams params(String operation, byte[] data, String... settings) {
    CipherParams params = new CipherParams();
    params.operation = operation;
    params.data = data;
    for (int i = 0; i < settings.length; i += 2) params.put(settings[i], settings[i + 1]);
    return params;
  }

  static byte[] run(RsaCipher cipher, CipherParams params) throws Exception {
    return Base64.getDecoder().decode(cipher.transform(params));
  }

  @Test
  void plainAndOaepRoundTrip() throws Exception {
    RsaCipher cipher = new RsaCipher(key, null);
    byte[] sealed = run(cipher, params("Encrypt", MESSAGE));
    assertArrayEquals(MESSAGE, run(cipher, params("Decrypt", sealed, "UseCryptoAPI", "true")));

    cipher.setMgf1HashAlgorithm("SHA-1");
    byte[] oaep = run(cipher, params("Encrypt", MESSAGE, "UseOAEP", "true", "OAEPRSAHashAlgorithm", "SHA-384"));
    Cipher jdk = Cipher.getInstance("RSA/ECB/OAEPPadding");
    jdk.init(Cipher.DECRYPT_MODE, key.privateKey, new OAEPParameterSpec("SHA-384", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
    assertArrayEquals(MESSAGE, jdk.doFinal(oaep));
    assertThrows(SslException.class, () -> cipher.transform(params("Decrypt", oaep, "UseOAEP", "true")));
  }

  @Test
  void pssSignatureVerifiesAndRejectsOtherData() throws Exception {
    RsaCipher cipher = new RsaCipher(key, null);
    byte[] signature = run(cipher, params("Sign", MESSAGE, "UsePSS", "true"));
    CipherParams verify = params("Verify", MESSAGE, "RequirePSS", "true");
    verify.signature = signature;
    assertEquals("true", cipher.transform(verify));
    verify.remove("RequirePSS");
    assertEquals("false", cipher.transform(verify));
    verify.put("UsePSS", "true");
    verify.data = "attack at dusk".getBytes();
    assertEquals("false", cipher.transform(verify));
  }

  @Test
  void incompleteKeysAreRefused() throws Exception {
    RsaKeyData data = new RsaKeyData();
    SslException e = assertThrows(SslException.class, () -> data.buildKey(null));
    assertEquals("RSA key data contained no modulus.", e.getMessage());
    data.modulus = key.modulus;
    assertThrows(SslException.class, () -> data.buildKey(null));
    data.publicExponent = key.publicExponent;
    data.buildKey(null);
    RsaCipher cipher = new RsaCipher(data, null);
    assertThrows(SslException.class, () -> cipher.transform(params("Sign", MESSAGE, "UsePSS", "true")));
  }
}
