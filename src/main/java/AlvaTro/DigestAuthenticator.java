package AlvaTro;

import java.util.Vector;

/**
 * Handles challenges in two steps. Step 1 reads the server directives and makes a client nonce,
 * and step 2 reads rspauth. Later calls only advance the step.
 */
class DigestAuthenticator extends AuthMechanism {
  private static final byte[] COLON = { (byte)':' };
  
  private int step = 1;

  private String method = "AUTHENTICATE";
  private String uri = "";
  private String realm = "";
  private String nonce = "";
  private String opaque = "";
  private String algorithm = "MD5";
  private String qop = "";
  private String cnonce = "";
  private String charset = "utf-8";

  private int nonceCount = 1;
  private String zeroNonceCount = "00000000000000000000000000000000";

  private String rspAuth = "";
  
  /**
   * One engine is shared by all instances. Each use sets the algorithm and input, performs, and
   * reads the output under a lock on the engine, so these steps must stay in one synchronized
   * block.
   */
  private static CryptoEngine engine = null;
  
  static {
	  engine = new CryptoEngine(null, new Object());
	  engine.setStrict(false);
  }
  
  /**
   * Hashes the specified string and converts into hexadecimal string.
   * 
   * @param algorithm the hashing algorithm
   * @param s the string to be hashed and then converted into hexadecimal string
   * @param charset the character set
   * @return the hexadecimal string
   */
  private static String hashStringToHex(int algorithm, String s, String charset) {
    return hashBytesToHex(algorithm, TextUtil.encode(s, charset), charset);
  }
  
  /**
   * Hashes the specified array of bytes and converts the hash into hexadecimal string.
   * 
   * @param algorithm the hashing algorithm
   * @param ab the array of bytes to be hashed and then converted into hexadecimal string
   * @param charset the character set 
   * @return the hexadecimal string
   */
  private static String hashBytesToHex(int algorithm, byte[] ab, String charset) {
    return TextUtil.decode(hashBytes(algorithm, ab), charset);
  }
  
  /**
   * Hashes the specified array of bytes.
   * 
   * @param algorithm the hashing algorithm
   * @param ab the array of bytes to be hashed
   * @return the hash bytes
   */
  private static byte[] hashBytes (int algorithm, byte[] ab) {
    synchronized (engine) {
      engine.setAlgorithm(algorithm);
      engine.setInputMessage(ab);
      engine.perform(1);
      return engine.getOutputMessage();
    }
  }
  
  /**
   * Encrypts the specified array of bytes using the specified cipher and then converts the
   * result into hexadecimal string.
   * 
   * @param cipher the cipher used for encryption 
   * @param ab the array of bytes to be encrypted and then converted into hexadecimal string
   * @param charset the character set 
   * @return the hexadecimal string
   */
  private static String encryptBytesToHex(int cipher, byte[] ab, String charset) {
    return TextUtil.decode(encryptBytes(cipher, ab), charset);
  }
  
  /**
   * Encrypts the specified array of bytes using the specified cipher.
   * 
   * @param cipher the cipher to be used for encryption
   * @param ab the array of bytes to be encrypted
   * @return the encrypted data
   */
  private static byte[] encryptBytes(int cipher, byte[] ab) {
    synchronized (engine) {
      engine.setAlgorithm(cipher);
      engine.setInputData(ab);
      engine.perform(2);
      return engine.getOutputData();
    }
  }
  
  /**
   * A convenience method for encrypting the array of bytes with cipher 8.
   * 
   * @param ab the array of bytes to be encrypted
   * @return the encrypted data
   */
  private static byte[] cipher8(byte[] ab) {
    return encryptBytes(8, ab);
  }
  
  /**
   * A convenience method for encrypting the array of bytes with the given cipher.
   * 
   * @param ab the array of bytes to be encrypted
   * @return the encrypted data
   */
  private static byte[] encryptWith(int cipher, byte[] ab) {
    return encryptBytes(cipher, ab);
  }
  
  /**
   * Getter for the rspAuth.
   * 
   * @return the rspAuth
   */
  public String getRspAuth() {
    return rspAuth;
  }
  
  /**
   * Setting a new client nonce restarts the nonce count at 1.
   */
  public void setCnonce(String value) {
    cnonce = value;
    nonceCount = 1;
  }
  
  public void setUri(String value) {
    uri = value;
  }
  
  public void processChallenge(String challenge) {
    if (challenge.length() == 0) return;

    if (wrapAlgorithm != -1) {
      // With a wrap algorithm set, the challenge is transformed before it is parsed.
      challenge = hashStringToHex(wrapAlgorithm, challenge, charset);
    }
    Vector vctChallenge = DirectiveParser.parse(challenge, ',');

    if (step == 1) {
      charset = DirectiveParser.getValue(vctChallenge, "charset");
      qop = DirectiveParser.getValue(vctChallenge, "qop");
      algorithm = DirectiveParser.getValue(vctChallenge, "algorithm");
      // An empty algorithm directive falls back to MD5.
      if (algorithm.length() == 0) algorithm = "MD5";
      realm = DirectiveParser.getValue(vctChallenge, "realm");
      nonce = DirectiveParser.getValue(vctChallenge, "nonce");
      opaque = DirectiveParser.getValue(vctChallenge, "opaque");

      if (qop.length() > 0) {
        String[] aqop = TextUtil.split(qop, ",", true);
        qop = "";
        // The first "auth" or "auth-int" in the offered list is kept. If none is offered, qop
        // becomes empty and then "auth" for MD5 algorithms.
        for (int ii = 0; ii < aqop.length; ii++) {
          if (aqop[ii].equals("auth") || aqop[ii].equals("auth-int")) {
            qop = aqop[ii];
            break;
          }
        }
      }

      if ((qop.length() == 0) && algorithm.toLowerCase().startsWith("md5")) {
        qop = "auth";
      }

      // A client nonce starting with "*" is kept as the caller set it. Otherwise one is derived
      // from the directives and the current time.
      if (qop.length() > 0 && !cnonce.startsWith("*")) {
        ByteStringBuilder cnonceBuilder = new ByteStringBuilder();
        cnonceBuilder.setCharset(charset);
        cnonceBuilder.append(qop);
        cnonceBuilder.append(algorithm);
        cnonceBuilder.append(realm);
        cnonceBuilder.append(nonce);
        cnonceBuilder.append(opaque);
        cnonceBuilder.appendLong(System.currentTimeMillis());

        setCnonce(encryptBytesToHex(1, encryptWith(6, cnonceBuilder.toBytes()), charset));
      }
    } else if (step == 2) {
      rspAuth = DirectiveParser.getValue(vctChallenge, "rspauth");
    }

    step++;
  }
  
  public String buildAuthorization(String username, String password, String a2_lastPart) {
    String clientNonce = cnonce;
    // The "*" marker is removed before use.
    if (clientNonce.startsWith("*")) clientNonce = clientNonce.substring(1);

    // The count is read and then incremented, so the first call sends 1 and each later call sends
    // the next number, as 4 bytes.
    byte[] nc = encryptBytes(8, TextUtil.longToBytes(nonceCount++, 4));

    int hashAlgorithm = -1;
    if (algorithm.toUpperCase().startsWith("MD5")) {
      // Algorithms other than MD5 leave this at -1.
      hashAlgorithm = 6; // MD5
    }
  
    byte[] ha2;
    byte[] ha1;

    ByteStringBuilder builder = new ByteStringBuilder();

    builder.setCharset(charset);

    builder.append(username);
    builder.append(COLON);
    builder.append(realm);
    builder.append(COLON);
    builder.append(password);

    // For md5-sess, A1 becomes H(user:realm:password):nonce:cnonce[:a2_lastPart]. Otherwise A1 is
    // the raw user:realm:password.
    if (algorithm.equalsIgnoreCase("md5-sess")) {
      builder.setContent(encryptWith(hashAlgorithm, builder.toBytes()));
      builder.append(COLON);
      builder.append(nonce);
      builder.append(COLON);
      builder.append(clientNonce);

      if (a2_lastPart != null && a2_lastPart.length() > 0) {
        builder.append(COLON);
        builder.append(a2_lastPart);
      }
    }

    ha1 = builder.toBytes();
    builder.setText(method);
    builder.append(COLON);
    builder.append(uri);

    // Only auth-int and auth-conf append the fixed string to A2 = method:uri.
    if (qop.equalsIgnoreCase("auth-int") || qop.equalsIgnoreCase("auth-conf")) {
      builder.append(COLON);
      builder.append(zeroNonceCount);
    }
    ha2 = builder.toBytes();

    // The response is H(H(A1):nonce:nc:cnonce:qop:H(A2)), where each H is the chosen hash followed
    // by cipher 8.
    builder.setContent(cipher8(encryptWith(hashAlgorithm, ha1)));
    builder.append(COLON);
    builder.append(nonce);
    builder.append(COLON);
    builder.append(nc);
    builder.append(COLON);
    builder.append(clientNonce);
    builder.append(COLON);
    builder.append(qop);
    builder.append(COLON);
    builder.append(cipher8(encryptWith(hashAlgorithm, ha2))); 

    // Get the resulting digest. 
    byte[] digest = cipher8(encryptWith(hashAlgorithm, builder.toBytes()));
  
    builder.setText("username=\"" + username + "\"");
    builder.append(",realm=\"" + realm + "\"");
    builder.append(",nonce=\"" + nonce + "\"");
    builder.append(",cnonce=\"" + clientNonce + "\"");
    builder.append(",nc=").append(nc);

    if (qop.length() > 0) builder.append(",qop=" + qop);
    if (uri.length() > 0) builder.append(",digest-uri=\"" + uri + "\"");
    builder.append(",response=").append(digest);

    if (charset.length() > 0) builder.append(",charset=" + charset);

    // With a wrap algorithm set, the whole header is passed through it.
    if (wrapAlgorithm != -1) builder.setContent(encryptBytes(
        wrapAlgorithm, builder.toBytes()));
    return builder.toString();
  }
}
