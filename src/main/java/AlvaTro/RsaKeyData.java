/*
 * Builds JCA RSA key objects from raw big-integer components. A public key is made whenever the
 * public exponent is set. A private key uses the CRT form, filling in missing CRT values, when the
 * public exponent and both primes are known; otherwise it uses the plain modulus-and-exponent
 * form. Any failure inside the factory calls is reported as SslException 280.
 */
package AlvaTro;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

class RsaKeyData extends KeyData {

  public BigInteger modulus;
  public BigInteger publicExponent;
  public BigInteger privateExponent;
  public BigInteger primeP;
  public BigInteger primeQ;
  public BigInteger primeExponentP;
  public BigInteger primeExponentQ;
  public BigInteger crtCoefficient;

  public RsaKeyData() {
    modulus = null;
    publicExponent = null;
    privateExponent = null;
    primeP = null;
    primeQ = null;
    primeExponentP = null;
    primeExponentQ = null;
    crtCoefficient = null;
    keyType = 1;
  }

  public void buildKey(String provider) throws SslException {
    if (modulus == null) {
      throw new SslException(280, "RSA key data contained no modulus.");
    }
    // A key with only a modulus is rejected; at least one exponent decides which key objects can
    // be built.
    if (publicExponent == null && privateExponent == null) {
      throw new SslException(280, "RSA key data contained no public or private values.");
    }
    try {
      KeyFactory factory = getKeyFactory("RSA", provider);
      if (publicExponent != null) {
        publicKey = factory.generatePublic(new RSAPublicKeySpec(modulus, publicExponent));
      }
      if (privateExponent != null) {
        if (publicExponent != null && primeP != null && primeQ != null) {
          // Attempt to recover any missing values.
          if (primeExponentP == null) {
            // Derived as d mod (p-1); for example d=7 and p=5 give 7 mod 4 = 3.
            primeExponentP = privateExponent.mod(primeP.subtract(BigInteger.ONE));
          }
          if (primeExponentQ == null) {
            primeExponentQ = privateExponent.mod(primeQ.subtract(BigInteger.ONE));
          }
          if (crtCoefficient == null) {
            // Derived as the inverse of q mod p. modInverse throws ArithmeticException when no
            // inverse exists, and the catch below turns that into error 280.
            crtCoefficient = primeQ.modInverse(primeP);
          }
          privateKey = factory.generatePrivate(new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent,
            primeP, primeQ, primeExponentP, primeExponentQ, crtCoefficient));
        }
        else {
          privateKey = factory.generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent));
        }
      }
    } catch (Exception ex) {
      throw new SslException(280, "Could not validate RSA key data.");
    }
  }

  @Override
  public int keySize() {
    // Size in bits of the modulus, for example 2048 for a 2048-bit modulus; 0 while no modulus is
    // set.
    return modulus != null ? modulus.bitLength() : 0;
  }

}
