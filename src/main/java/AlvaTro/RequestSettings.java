/*
 * Settings for a request: the timeout starts at 60 and, when the context has a connection, takes
 * that connection's timeout instead.
 */
package AlvaTro;

public class RequestSettings implements EventSink {

	int timeout = 60;

	public static RequestSettings fromContext(RequestContext context) {
		RequestSettings settings = new RequestSettings();
		if (context.getConnection() != null) settings.timeout = context.getConnection().getTimeout();
		return settings;
	}
}
