/*
 * Declares the callbacks that SftpComponent reports through. SftpClient implements them, and
 * SftpListener extends them, so both sides share one set of signatures.
 */
package AlvaTro;

/**
 * Receives the events an SFTP component raises.
 */
public interface SftpEventHandler
{
    void onConnected(int statusCode, String description);

    void onConnectionStatus(String connectionEvent, int statusCode, String description);

    void onDirList(String dirEntry, String fileName, boolean isDir, long fileSize, String fileTime, boolean isSymlink);

    void onDisconnected(int statusCode, String description);

    void onEndTransfer(int direction, String localFile, String remoteFile);

    /**
     * SftpComponent calls this with UNKNOWN_SETTING and empty file names when a setting command
     * fails.
     */
    void onError(int errorCode, String description, String localFile, String remoteFile);

    void onLog(int logLevel, String message, String logType);

    void onCustomAuth(String packet[]);

    void onKeyboardInteractive(String name, String instructions, String prompt, String response[], boolean echoResponse);

    /**
     * accept is an out parameter: the implementation can set its elements to pass a decision back
     * to the caller.
     */
    void onServerAuthentication(byte hostKey[], String fingerprint, String keyAlgorithm, String certSubject, String certIssuer,
                  String status, boolean accept[]);

    void onStatus(String message);

    void onStartTransfer(int direction, String localFile, String remoteFile);

    /**
     * cancel is also an out parameter, an array that the receiver can write into for the caller to
     * read.
     */
    void onTransfer(int direction, String localFile, String remoteFile, long bytesTransferred, int percentDone, byte text[], boolean cancel[]);
}
