/*
 * Callbacks a session raises: log messages, warnings, errors and named events, each with an int
 * code, plus host key, authentication prompt, keyboard-interactive, banner and packet
 * notifications.
 */
package AlvaTro;

/**
 * Receives the events an SSH session raises.
 */
public interface SshEventHandler {

	void logMessage(int code, String message);

	void logWarning(int code, String message);

	void logError(int code, String message);

	void logEvent(int code, String eventName, String data);

	void onHostKeys(String[] names);

	void onAuthPrompt(String name, String instruction, String language, String[] prompts, boolean echo);

	void onKeyboardInteractive(byte[] log, String name, String instruction, String language, String prompt, String response, boolean[] set_echo);

	void onBanner(String text);

	void onHostKey(byte[] key);

	void onPacket(byte[] data);
}
