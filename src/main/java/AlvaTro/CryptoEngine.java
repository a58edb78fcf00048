package AlvaTro;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * Applies an algorithm to bytes. Algorithms: 1 Base64, 6 MD5, 8 lower-case hex. Operation 2 applies
 * the algorithm to the input data; operation 1 reverses an encoding on the input message.
 */
class CryptoEngine {
  private int algorithm;
  private boolean strict = true;
  private byte[] inputMessage;
  private byte[] outputMessage;
  private byte[] inputData;
  private byte[] outputData;

  public CryptoEngine(Object key, Object engine) {
  }

  // A lenient engine skips characters that do not belong to the encoding when it decodes.
  public void setStrict(boolean value) {
    strict = value;
  }

  public void setAlgorithm(int value) {
    algorithm = value;
  }

  public void setInputMessage(byte[] value) {
    inputMessage = value;
  }

  public byte[] getOutputMessage() {
    return outputMessage;
  }

  public void setInputData(byte[] value) {
    inputData = value;
  }

  public byte[] getOutputData() {
    return outputData;
  }

  public void perform(int operation) {
    if (operation == 1 && algorithm == 1) {
      outputMessage = (strict ? Base64.getDecoder() : Base64.getMimeDecoder()).decode(inputMessage);
    } else if (operation == 2 && algorithm == 1) {
      outputData = Base64.getEncoder().encode(inputData);
    } else if (operation == 2 && algorithm == 6) {
      try {
        outputData = MessageDigest.getInstance("MD5").digest(inputData);
      } catch (java.security.NoSuchAlgorithmException ex) {
        throw new IllegalStateException(ex);
      }
    } else if (operation == 2 && algorithm == 8) {
      outputData = TextUtil.encode(UnsafeUtil.toHex(inputData), "US-ASCII");
    } else {
      throw new IllegalArgumentException("Unsupported algorithm " + algorithm + " for operation " + operation + ".");
    }
  }
}
