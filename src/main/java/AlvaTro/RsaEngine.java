/*
 * Runs one RSA operation for each CipherParams. process reads the settings to pick the cipher
 * transformation and the signature algorithm with their parameter specs, and run chooses the
 * public or private key from the operation name and makes the JDK call. The OAEP and MGF1 hashes
 * start at SHA-256 or at the setter values. A hash given in the params applies to that call only,
 * while UseCryptoAPI and UseInternalSecurityAPI, once given, stay set for later calls.
 */
package AlvaTro;

import java.security.Key;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA with the options its settings select: OAEP encryption (UseOAEP, RequireOAEP, with
 * OAEPRSAHashAlgorithm, OAEPMGF1HashAlgorithm and OAEPParams as the label) and PSS signatures
 * (UsePSS, RequirePSS, with the same two hashes). UseCryptoAPI and UseInternalSecurityAPI are
 * only kept: the JDK is the one security API here.
 */
public class RsaEngine {

  private final KeyData key;
  private boolean cryptoApi;
  private boolean internalApi;
  /**
   * This hash is also the PSS message digest, and its length sets the PSS salt length.
   */
  private String hash = "SHA-256";
  private String mgf1Hash = "SHA-256";

  public RsaEngine(Object key, Object engine) {
    this.key = (KeyData)key;
  }

  public void setCryptoApi(boolean enabled) {
    cryptoApi = enabled;
  }

  public void setOaepHash(String algorithm) {
    hash = algorithm;
  }

  public void setMgf1Hash(String algorithm) {
    mgf1Hash = algorithm;
  }

  public void setInternalApi(boolean enabled) {
    internalApi = enabled;
  }

  public String process(CipherParams params) throws SslException {
    if (params.hasParam("UseCryptoAPI")) cryptoApi = params.isTrue("UseCryptoAPI");
    if (params.hasParam("UseInternalSecurityAPI")) internalApi = params.isTrue("UseInternalSecurityAPI");
    // These are per-call overrides: the fields are not changed, so the next call starts again from
    // the setter values.
    String oaepHash = params.getOrDefault("OAEPRSAHashAlgorithm", hash);
    String mgfHash = params.getOrDefault("OAEPMGF1HashAlgorithm", mgf1Hash);
    // PKCS#1 v1.5 padding with no parameter spec applies unless UseOAEP or RequireOAEP is true.
    String cipher = "RSA/ECB/PKCS1Padding";
    AlgorithmParameterSpec cipherSpec = null;
    if (params.isTrue("UseOAEP") || params.isTrue("RequireOAEP")) {
      // The label is encoded in the platform's default charset; without OAEPParams the default
      // empty label is used.
      String label = params.get("OAEPParams");
      cipher = "RSA/ECB/OAEPPadding";
      cipherSpec = new OAEPParameterSpec(oaepHash, "MGF1", new MGF1ParameterSpec(mgfHash),
        label == null ? PSource.PSpecified.DEFAULT : new PSource.PSpecified(label.getBytes()));
    }
    // Without PSS, signatures are PKCS#1 v1.5 over SHA-256, whatever hashes are configured.
    String signature = "SHA256withRSA";
    AlgorithmParameterSpec signatureSpec = null;
    if (params.isTrue("UsePSS") || params.isTrue("RequirePSS")) {
      signature = "RSASSA-PSS";
      // The salt is as long as the digest, for example 32 bytes for SHA-256, and the trailer field
      // is 1.
      signatureSpec = new PSSParameterSpec(oaepHash, "MGF1", new MGF1ParameterSpec(mgfHash), digestLength(oaepHash), 1);
    }
    return run(key, params, cipher, cipherSpec, signature, signatureSpec);
  }

  /**
   * An unknown digest name makes process fail before any key is touched.
   */
  private static int digestLength(String algorithm) throws SslException {
    try {
      return MessageDigest.getInstance(algorithm).getDigestLength();
    } catch (Exception ex) {
      throw new SslException(280, "Unsupported hash algorithm: " + algorithm);
    }
  }

  // Encrypt and Verify use the public key, Decrypt and Sign the private key. Bytes come back in Base64.
  static String run(KeyData key, CipherParams params, String cipher, AlgorithmParameterSpec cipherSpec,
      String signature, AlgorithmParameterSpec signatureSpec) throws SslException {
    String operation = params.operation;
    // Any name other than Decrypt or Sign takes the public key, so an unknown operation on a key
    // with no public part reports the missing part rather than the unknown name.
    boolean usePrivate = operation.equals("Decrypt") || operation.equals("Sign");
    Key rsaKey = usePrivate ? key.privateKey : key.publicKey;
    if (rsaKey == null) {
      throw new SslException(280, "The key has no " + (usePrivate ? "private" : "public") + " part for " + operation + ".");
    }
    try {
      if (operation.equals("Encrypt") || operation.equals("Decrypt")) {
        Cipher c = Cipher.getInstance(cipher);
        c.init(usePrivate ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, rsaKey, cipherSpec);
        // The input must fit in one RSA block: with a 2048-bit key, PKCS#1 input is at most
        // 256-11=245 bytes, and OAEP with SHA-256 allows at most 256-2*32-2=190 bytes.
        return Base64.getEncoder().encodeToString(c.doFinal(params.data));
      }
      if (!operation.equals("Sign") && !operation.equals("Verify")) {
        throw new SslException(280, "Unknown operation: " + operation);
      }
      Signature s = Signature.getInstance(signature);
      // RSASSA-PSS needs its parameters set before initSign or initVerify is called.
      if (signatureSpec != null) s.setParameter(signatureSpec);
      if (usePrivate) {
        s.initSign((PrivateKey)rsaKey);
        s.update(params.data);
        return Base64.getEncoder().encodeToString(s.sign());
      }
      s.initVerify((PublicKey)rsaKey);
      s.update(params.data);
      // A malformed signature throws instead of returning false, and it is reported as a failed
      // Verify.
      return String.valueOf(s.verify(params.signature));
    } catch (SslException ex) {
      // The exception is rethrown as it is, so the unknown-operation error is not wrapped a second
      // time.
      throw ex;
    } catch (Exception ex) {
      throw new SslException(280, operation + " failed: " + ex.getMessage());
    }
  }

}
