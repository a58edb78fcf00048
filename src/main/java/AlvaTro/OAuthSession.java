/*
 * post and get each build an HttpRequest from the stored configuration and transport, then share
 * call. call sends the request, parses the answer as JSON and turns a failing status or an error
 * field into an ApiException.
 */
package AlvaTro;

import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Calls of the Salesforce OAuth endpoints (token, userinfo) with a call's configuration; an error answer
 * ({"error":..., "error_description":...}) fails with its code and description.
 */
public class OAuthSession
{
	private final ConfigSource config;
	private final RequestSettings transport;

	public OAuthSession(ConfigSource config, RequestSettings transport)
	{
		this.config = config;
		this.transport = transport;
	}

	public JsonNode post(String url, Map<String, String> form) throws ApiException
	{
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : form.entrySet())
		{
			// Entries with a null value are left out and the rest are joined in the map's order as
			// key=value with &, with only the values URL-encoded. For example,
			// {grant_type=password, code=null} gives grant_type=password.
			if (e.getValue() != null) body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(StringUtils.urlEncode(e.getValue()));
		}
		HttpRequest request = new HttpRequest(config, transport);
		request.setContentType("application/x-www-form-urlencoded");
		return call(request, url, body.toString());
	}

	public JsonNode get(String url, String accessToken) throws ApiException
	{
		HttpRequest request = new HttpRequest(config, transport);
		request.setAuthorization("Bearer " + accessToken);
		return call(request, url, null);
	}

	private JsonNode call(HttpRequest request, String url, String body) throws ApiException
	{
		request.setUrl(url);
		request.setAccept("application/json");
		request.body = body;
		// The body decides the method: get passes null and so sends GET, while post always passes
		// a string, even an empty one, and so sends POST.
		request.method = body == null ? "GET" : "POST";
		int status = request.exchange(null);
		JsonNode json;
		try
		{
			json = new ObjectMapper().readTree(request.getResponse());
		}
		catch (Exception e)
		{
			// An answer that is not JSON fails with the HTTP status as the code and the raw
			// response in the message.
			throw new ApiException(String.valueOf(status), StringUtils.format("The OAuth endpoint {0} answered HTTP {1}: {2}", url, status, request.getResponse()));
		}
		// Some error answers are a JSON array, so its first element is the one checked.
		JsonNode error = json.isArray() && json.size() > 0 ? json.get(0) : json;
		if (status >= 400 || error.has("error"))
		{
			// The code falls back from error to errorCode to the status, and the description from
			// error_description to message to "HTTP status". For example, 401 with
			// [{"errorCode":"INVALID_SESSION_ID","message":"Session expired"}] gives code
			// INVALID_SESSION_ID with that message, and a 200 answer that has an error field still
			// fails.
			throw new ApiException(error.path("error").asText(error.path("errorCode").asText(String.valueOf(status))),
					error.path("error_description").asText(error.path("message").asText("HTTP " + status)));
		}
		return json;
	}
}
