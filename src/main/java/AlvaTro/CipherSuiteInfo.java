/*
 * The constructor splits a suite name into key exchange, cipher and hash parts, and the key length
 * in bytes and the hash length are derived from those parts. lookup builds a fresh instance from
 * the name alone and does not read its flags, and forVersion returns the info it is given.
 */
package AlvaTro;

// the parts of a cipher suite's standard name, e.g. TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 or TLS_AES_256_GCM_SHA384
class CipherSuiteInfo {
   private final String suiteName;
   private final String keyExchange;
   private final String cipherName;
   private final String hashName;
   private final int keyLength;

   private CipherSuiteInfo(String suiteName) {
      this.suiteName = suiteName;
      // Drops everything up to the first underscore, e.g. TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256
      // becomes ECDHE_RSA_WITH_AES_128_GCM_SHA256; uppercasing keeps the length, so the index
      // still lines up.
      String name = suiteName.toUpperCase().substring(suiteName.indexOf('_') + 1);
      int with = name.indexOf("_WITH_");
      // TLS 1.3 names leave the key exchange out
      this.keyExchange = with == -1 ? "" : name.substring(0, with);
      String cipher = with == -1 ? name : name.substring(with + "_WITH_".length());
      // The last underscore splits off the hash, e.g. AES_128_GCM_SHA256 gives cipher AES_128_GCM
      // and hash SHA256; a name with no underscore here makes substring throw.
      int hash = cipher.lastIndexOf('_');
      this.cipherName = cipher.substring(0, hash);
      this.hashName = cipher.substring(hash + 1);
      int bits = 0;
      // The first part made only of digits is the key size in bits, e.g. 128 in AES_128_GCM, which
      // gives a keyLength of 16.
      for (String part : this.cipherName.split("_")) {
         if (bits == 0 && part.matches("\\d+")) {
            bits = Integer.parseInt(part);
         }
      }
      // Names starting with CHACHA20 or 3DES have no all-digit part, so bits would stay 0; their
      // lengths are fixed at 32 and 24 bytes instead.
      this.keyLength = this.cipherName.startsWith("CHACHA20") ? 32 : this.cipherName.startsWith("3DES") ? 24 : bits / 8;
   }

   static CipherSuiteInfo lookup(String suiteName, int keyExchangeFlags) {
      return new CipherSuiteInfo(suiteName);
   }

   static CipherSuiteInfo forVersion(CipherSuiteInfo info, int protocolFlags) {
      return info;
   }

   String getSuiteName() {
      return this.suiteName;
   }

   String getKeyExchange() {
      return this.keyExchange;
   }

   String getCipherName() {
      return this.cipherName;
   }

   int getKeyLength() {
      return this.keyLength;
   }

   boolean isAead() {
      // True when GCM, CCM or POLY1305 appears anywhere in the cipher part.
      return this.cipherName.matches(".*(GCM|CCM|POLY1305).*");
   }

   String getHashName() {
      return this.hashName;
   }

   int getHashLength() {
      // MD5 gives 16, SHA gives 20, and SHA followed by a number gives that number / 8, e.g.
      // SHA384 gives 48.
      return this.hashName.equals("MD5") ? 16 : this.hashName.equals("SHA") ? 20 : Integer.parseInt(this.hashName.substring(3)) / 8;
   }
}
