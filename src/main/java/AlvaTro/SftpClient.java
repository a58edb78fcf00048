/*
 * Wraps an SftpComponent as an SFTP client. The constructors create the component with this client
 * as its handler and apply default settings. Each event the component raises comes back here and
 * is passed on to the optional SftpListener. execute forwards setting commands and turns a checked
 * SettingException into an unchecked one. The lock object given at construction, or the client
 * itself, is handed to the component as its sync object.
 */
package AlvaTro;

public class SftpClient
    implements SftpEventHandler
{

    /**
     * Same as passing no listener, so every event is dropped.
     */
    public SftpClient()
    {
        this(null);
    }

    /**
     * Without a lock object, the client itself serves as one.
     */
    public SftpClient(SftpListener eventListener)
    {
        this(eventListener, null);
    }

    public SftpClient(SftpListener eventListener, Object sync)
    {
        sshSession = null;
        listener = null;
        listener = eventListener;
        try
        {
            // The component gets this client as its handler, so its events reach the forwarding
            // methods below; it must exist before any of the defaults can be set.
            sshSession = new SftpComponent(this, sync == null ? this : sync);
            // initializing is raised for the duration of the default settings and lowered again
            // afterwards.
            sshSession.initializing = true;
            sshSession.setConnected(false);
            sshSession.setCertStore("");
            sshSession.setCertStoreType(0);
            sshSession.setAcceptAnyHostKey(false);
            sshSession.setCertStorePassword("");
            sshSession.setCertSubject("");
            sshSession.setAuthMode(2);
            sshSession.setCompressionAlgorithms("none,zlib");
            sshSession.setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,aes256-cbc,aes192-cbc,aes128-cbc,3des-ctr,3des-cbc,blowfish-cbc,arcfour256,arcfour128,arcfour,cast128-cbc,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
            sshSession.setHostKeyAlgorithms("");
            sshSession.setHost("");
            // The defaults include port 22, an empty host and user, start byte 0, a timeout of 60,
            // and AcceptAnyHostKey set to false.
            sshSession.setPort(22);
            sshSession.setUser("");
            sshSession.setStartByte(0L);
            sshSession.setTimeout(60);
        }
        catch(SettingException e) { }
        // This runs after the catch, so initializing ends false whether or not a default failed.
        sshSession.initializing = false;
    }

    @Override
    public void onConnected(int statusCode, String description)
    {
        // Each forwarding method passes its arguments on unchanged when a listener exists and
        // otherwise drops the event.
        if(listener != null)
        {
            listener.onConnected(statusCode, description);
        }
    }

    @Override
    public void onConnectionStatus(String connectionEvent, int statusCode, String description)
    {
        if(listener != null)
        {
            listener.onConnectionStatus(connectionEvent, statusCode, description);
        }
    }

    @Override
    public void onDirList(String dirEntry, String fileName, boolean isDir, long fileSize, String fileTime,
                  boolean isSymlink)
    {
        if(listener != null)
        {
            listener.onDirList(dirEntry, fileName, isDir, fileSize, fileTime, isSymlink);
        }
    }

    @Override
    public void onDisconnected(int statusCode, String description)
    {
        if(listener != null)
        {
            listener.onDisconnected(statusCode, description);
        }
    }

    @Override
    public void onEndTransfer(int direction, String localFile, String remoteFile)
    {
        if(listener != null)
        {
            listener.onEndTransfer(direction, localFile, remoteFile);
        }
    }

    @Override
    public void onError(int errorCode, String description, String localFile, String remoteFile)
    {
        if(listener != null)
        {
            listener.onError(errorCode, description, localFile, remoteFile);
        }
    }

    @Override
    public void onLog(int logLevel, String message, String logType)
    {
        if(listener != null)
        {
            listener.onLog(logLevel, message, logType);
        }
    }

    @Override
    public void onCustomAuth(String packet[])
    {
        if(listener != null)
        {
            listener.onCustomAuth(packet);
        }
    }

    @Override
    public void onKeyboardInteractive(String name, String instructions, String prompt, String response[], boolean echoResponse)
    {
        if(listener != null)
        {
            // response is a shared array rather than a copy, so whatever the listener writes into
            // it is seen by the component.
            listener.onKeyboardInteractive(name, instructions, prompt, response, echoResponse);
        }
    }

    @Override
    public void onServerAuthentication(byte hostKey[], String fingerprint, String keyAlgorithm, String certSubject, String certIssuer, 
                  String status, boolean accept[])
    {
        if(listener != null)
        {
            // Writes the listener makes to accept are seen by the caller, since the array is
            // shared, not copied.
            listener.onServerAuthentication(hostKey, fingerprint, keyAlgorithm, certSubject, certIssuer, status, accept);
        }
    }

    @Override
    public void onStatus(String message)
    {
        if(listener != null)
        {
            listener.onStatus(message);
        }
    }

    @Override
    public void onStartTransfer(int direction, String localFile, String remoteFile)
    {
        if(listener != null)
        {
            listener.onStartTransfer(direction, localFile, remoteFile);
        }
    }

    @Override
    public void onTransfer(int direction, String localFile, String remoteFile, long bytesTransferred, int percentDone, byte text[], boolean cancel[])
    {
        if(listener != null)
        {
            // cancel works the same way: the listener can set an element and the component reads
            // it back.
            listener.onTransfer(direction, localFile, remoteFile, bytesTransferred, percentDone, text, cancel);
        }

    }

    public String execute(String command)
    {
        try
        {
            // When a command fails, the component reports it through onError before the exception
            // arrives here.
            return sshSession.execute(command);
        }
        catch(SettingException setException)
        {
            // Wrapping lets execute declare no checked exception while keeping the original as the
            // cause.
            throw new SettingRuntimeException(setException);
        }
    }

    /**
     * Built in the constructor and never replaced afterwards.
     */
    private SftpComponent sshSession;
    /**
     * May be null, which is why every forwarding method checks it.
     */
    private SftpListener listener;
}
