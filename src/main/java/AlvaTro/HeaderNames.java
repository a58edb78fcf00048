/*
 * Constants for the conditional-request header names; the private constructor prevents instances.
 */
package AlvaTro;

public final class HeaderNames {

	public static final String IF_MATCH = "If-Match";
	public static final String IF_NONE_MATCH = "If-None-Match";
	public static final String IF_MODIFIED_SINCE = "If-Modified-Since";

	private HeaderNames() {
	}
}
