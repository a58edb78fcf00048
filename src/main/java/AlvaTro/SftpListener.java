package AlvaTro;

/**
 * Listens to the SFTP events an SshClient2 forwards.
 */
public interface SftpListener
    extends SftpEventHandler
{
}
