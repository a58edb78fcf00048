package AlvaTro;

public class RequestPaths
{
	/**
	 * The base URL of the v5 objects; the demo host when IsDemoAccount is set.
	 */
	public static String getBasePath(Request request)
	{
		boolean demo = StringUtils.toBoolean(request.getConnection().getProperties().get("isdemoaccount"), false);
		return (demo ? "https://pi.demo.pardot.com" : "https://pi.pardot.com") + "/api/v5/objects/";
	}
}
