package AlvaTro;

/**
 * Listens to the session events an SshClient forwards.
 */
public interface SshListener extends SshEventHandler {
}
