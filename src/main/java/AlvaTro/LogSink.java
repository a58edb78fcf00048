/*
 * A callback set with the same error, warning, info, log, header, binary, block and frame methods
 * as LogListener, plus setStatus, setPriority and writeRecord for named, typed records with data.
 */
package AlvaTro;

public interface LogSink {
   void logError(int code, String message);

   void logWarning(int code, String message);

   void setStatus(int status);

   void logInfo(int code, String message);

   void setHeader(String name, String value);

   void setBinary(String name, byte[] data);

   void writeRecord(String name, String type, String value, byte[] data);

   void writeBlock(byte[] data, String protocol, String host, String port, boolean[] cancel);

   void logMessage(String message);

   void log(int level, String message);

   void setPriority(int priority);

   void writeFrame(int type, long offset, int length, byte[] data);
}
