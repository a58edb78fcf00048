/*
 * Prints log lines to one stream, by default stderr at verbosity 1. The exception and format
 * overloads reduce to the string form, which adds the bracketed category.
 */
package AlvaTro;

import java.io.PrintStream;
import java.text.MessageFormat;

public class Logger {

	private final PrintStream out;
	private final int verbosity;

	public Logger() {
		this(System.err, 1);
	}

	public Logger(PrintStream out, int verbosity) {
		this.out = out;
		this.verbosity = verbosity;
	}

	public void log(int level, LogCategory category, String message) {
		// A lower level means more important: at verbosity 1, level 1 prints and level 2 is
		// dropped.
		if (level <= verbosity) {
			out.println("[" + category + "] " + message);
		}
	}

	public void log(int level, LogCategory category, Exception ex) {
		log(level, category, StringUtils.getMessage(ex));
	}

	public void log(int level, LogCategory category, String format, Object... args) {
		log(level, category, MessageFormat.format(format, args));
	}

	/**
	 * error ignores the verbosity and prints with no category.
	 */
	public void error(String message, Exception e) {
		out.println(message + " " + StringUtils.getMessage(e));
	}
}
