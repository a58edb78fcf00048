package AlvaTro;

import java.util.HashMap;

/**
 * The settings of one transform (name to value, such as UseOAEP=true), the operation
 * (Encrypt, Decrypt, Sign or Verify), its input data and, for Verify, the signature.
 */
public class CipherParams extends HashMap<String, String> {

  public String operation = "Encrypt";
  public byte[] data;
  public byte[] signature;

  public boolean hasParam(String name) {
    return containsKey(name);
  }

  boolean isTrue(String name) {
    return "true".equalsIgnoreCase(get(name));
  }

}
