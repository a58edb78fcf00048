/*
 * Configures a POST to the account version read endpoint, inserting "demo." into the host name
 * when the context is a sandbox.
 */
package AlvaTro;

public class PardotVersionRequest extends HttpRequest {

	@Override
	public void configureRequest() throws ApiException {
		final String VERSION_URL_TEMPLATE = "https://pi.{0}pardot.com/api/account/version/4/do/read?format=json";
		method = "POST";
		url = StringUtils.format(VERSION_URL_TEMPLATE, new String[]{context.isSandbox() ? "demo." : ""});
	}

}
