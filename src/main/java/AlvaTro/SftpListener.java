package AlvaTro;

/**
 * Listens to the SFTP events an SftpClient forwards.
 */
public interface SftpListener
    extends SftpEventHandler
{
}
