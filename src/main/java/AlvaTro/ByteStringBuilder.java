/*
 * Collects bytes in a ByteArrayOutputStream, turning text into bytes on append and back into text
 * in toString, both with the current charset (UTF-8 unless changed).
 */
package AlvaTro;

import java.io.ByteArrayOutputStream;

// Builds bytes from text (in the charset set) and raw bytes.
class ByteStringBuilder extends ByteArrayOutputStream {
  private String charset = "utf-8";

  /**
   * Changing the charset affects only later appends and toString; bytes already written keep their
   * old encoding.
   */
  public void setCharset(String value) {
    charset = value;
  }

  public ByteStringBuilder append(String s) {
    return append(TextUtil.encode(s, charset));
  }

  public ByteStringBuilder append(byte[] b) {
    writeBytes(b);
    return this;
  }

  public void appendLong(long value) {
    append(TextUtil.longToBytes(value, 8));
  }

  public byte[] toBytes() {
    return toByteArray();
  }

  public void setContent(byte[] b) {
    reset();
    append(b);
  }

  /**
   * Clears the buffer and then encodes the text, so earlier content is discarded.
   */
  public void setText(String s) {
    reset();
    append(s);
  }

  @Override
  public String toString() {
    return TextUtil.decode(toByteArray(), charset);
  }
}
