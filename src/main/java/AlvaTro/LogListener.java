/*
 * A callback set for receiving coded errors, warnings and info messages, leveled and plain log
 * text, headers, named binary values, data blocks and frames.
 */
package AlvaTro;

public interface LogListener {
   void logError(int code, String message);

   void logWarning(int code, String message);

   void logInfo(int code, String message);

   void setHeader(String name, String value);

   void setBinary(String name, byte[] data);

   void writeBlock(byte[] data, String protocol, String host, String port, boolean[] cancel);

   void logMessage(String message);

   void log(int level, String message);

   void writeFrame(int type, long offset, int length, byte[] data);
}
