package AlvaTro;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class TextUtil {
  // An empty charset name stands for ISO-8859-1, the default of the SASL and HTTP texts.
  private static Charset charset(String name) {
    return name == null || name.length() == 0 ? StandardCharsets.ISO_8859_1 : Charset.forName(name);
  }

  public static byte[] encode(String s, String charset) {
    return s.getBytes(charset(charset));
  }

  public static String decode(byte[] b, String charset) {
    return new String(b, charset(charset));
  }

  public static String[] split(String s, String separator, boolean trim) {
    String[] parts = s.split(java.util.regex.Pattern.quote(separator), -1);
    for (int i = 0; trim && i < parts.length; i++) {
      parts[i] = parts[i].trim();
    }
    return parts;
  }

  // Big-endian, the low len bytes of value.
  public static byte[] longToBytes(long value, int len) {
    byte[] b = new byte[len];
    for (int i = len - 1; i >= 0; i--, value >>>= 8) {
      b[i] = (byte)value;
    }
    return b;
  }
}
