package AlvaTro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * One HTTP call of the driver (java.net). It sends the OAuth access token and the business unit of the
 * connection; the server certificate is checked as SSLServerCert and UsePlatformSSLValidator say, and the call goes
 * through the proxy or firewall that the Proxy* and Firewall* settings name.
 */
public class HttpRequest
{
	protected String method = "GET";
	protected String url;
	protected RequestContext context;
	protected String body;
	protected int timeout;
	protected ErrorOptions errorOptions = new ErrorOptions(null, null);
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private String response;
	private ColumnMap config;
	private boolean followRedirects = true;
	private Proxy proxy;
	private Authenticator proxyAuthenticator;
	private String proxyAuthorization;
	private UnaryOperator<SSLSocketFactory> socks;
	private Logger logger;
	boolean secure;
	protected int status;

	public HttpRequest()
	{
	}

	/**
	 * A sign-in call: sent with the given configuration's TLS settings and its own headers only.
	 */
	public HttpRequest(ColumnMap config, RequestSettings settings)
	{
		this.config = config;
		timeout = settings.timeout;
	}

	public void configureRequest() throws ApiException
	{
	}

	public void add(String name, String value)
	{
		headers.put(name, value);
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	public void setContentType(String value)
	{
		add("Content-Type", value);
	}

	public void setHeader(String name, String value)
	{
		add(name, value);
	}

	public void addRawHeader(String line)
	{
		add(line.substring(0, line.indexOf(':')).trim(), line.substring(line.indexOf(':') + 1).trim());
	}

	public void setAccept(String value)
	{
		add("Accept", value);
	}

	public void setAuthorization(String value)
	{
		add("Authorization", value);
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	public void setFollowRedirects(boolean followRedirects)
	{
		this.followRedirects = followRedirects;
	}

	public String getResponse()
	{
		return response;
	}

	public String execute() throws ApiException
	{
		configureRequest();
		ConfigSource settings = context.getOptions();
		if (logger == null) logger = context.getOptions().getLogger();
		context.getConnection().signIn(false);
		send(settings);
		if (status == HttpURLConnection.HTTP_UNAUTHORIZED && context.getConnection().signIn(true)) send(settings);
		ResponseParser parser = new ResponseParser(response, this);
		parser.setStrict(true);
		parser.setOptions(errorOptions);
		String message = parser.getMessage();
		if (status >= 400 || message != null)
		{
			throw new ApiException(StringUtils.ifEmpty(parser.getCode(), String.valueOf(status)), StringUtils.ifEmpty(message, "HTTP " + status + ": " + response));
		}
		return response;
	}

	private void send(ConfigSource settings) throws ApiException
	{
		String token = StringUtils.ifEmpty(settings.get("oauthaccesstoken"), settings.get("_sfsession"));
		if (!StringUtils.isNullOrEmpty(token)) add("Authorization", "Bearer " + token);
		if (!StringUtils.isNullOrEmpty(settings.get("businessunitid"))) add("Pardot-Business-Unit-Id", settings.get("businessunitid"));
		exchange(settings);
	}

	/**
	 * Sends the request as it stands; the status and the response text are kept.
	 */
	public int exchange(ColumnMap settings) throws ApiException
	{
		if (settings == null) settings = config;
		if (secure && url.startsWith("http:")) url = "https:" + url.substring(5);
		try
		{
			SSLContext ssl = sslContext(settings, logger);
			route(settings);
			if ("PATCH".equals(method))
			{
				status = sendWithClient(ssl);
			}
			else
			{
				HttpURLConnection connection = (HttpURLConnection)(proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(socks != null && url.startsWith("https:") ? Proxy.NO_PROXY : proxy));
				if (proxyAuthenticator != null) connection.setAuthenticator(proxyAuthenticator);
				if (connection instanceof HttpsURLConnection && ssl != null)
				{
					((HttpsURLConnection)connection).setSSLSocketFactory(ssl.getSocketFactory());
					if ("*".equals(settings.get("sslservercert"))) ((HttpsURLConnection)connection).setHostnameVerifier((host, session) -> true);
				}
				if (connection instanceof HttpsURLConnection && socks != null) ((HttpsURLConnection)connection).setSSLSocketFactory(socks.apply(((HttpsURLConnection)connection).getSSLSocketFactory()));
				connection.setConnectTimeout(timeout * 1000);
				connection.setReadTimeout(timeout * 1000);
				connection.setInstanceFollowRedirects(followRedirects);
				connection.setRequestMethod(method);
				headers.forEach(connection::setRequestProperty);
				if (body != null)
				{
					connection.setDoOutput(true);
					try (OutputStream out = connection.getOutputStream())
					{
						out.write(body.getBytes(StandardCharsets.UTF_8));
					}
				}
				status = connection.getResponseCode();
				InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (in != null) in.transferTo(bytes);
				response = bytes.toString(StandardCharsets.UTF_8);
			}
		}
		catch (Exception e)
		{
			throw new ApiException("500", StringUtils.format("Request to {0} failed: {1}", url, e.toString()));
		}
		return status;
	}

	/**
	 * Sends through java.net.http, for the methods HttpURLConnection does not take (PATCH); returns the status.
	 */
	private int sendWithClient(SSLContext ssl) throws Exception
	{
		HttpClient.Builder client = HttpClient.newBuilder();
		java.net.http.HttpRequest.Builder request = java.net.http.HttpRequest.newBuilder(URI.create(url));
		if (ssl != null) client.sslContext(ssl);
		if (proxy != null && proxy.type() == Proxy.Type.SOCKS) throw new IOException("java.net.http sends no " + method + " through a SOCKS firewall");
		if (proxy != null) client.proxy(proxy.type() == Proxy.Type.DIRECT ? HttpClient.Builder.NO_PROXY : ProxySelector.of((InetSocketAddress)proxy.address()));
		if (proxyAuthorization != null) request.header("Proxy-Authorization", proxyAuthorization);
		if (timeout > 0)
		{
			client.connectTimeout(Duration.ofSeconds(timeout));
			request.timeout(Duration.ofSeconds(timeout));
		}
		request.method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body));
		headers.forEach(request::header);
		HttpResponse<String> reply = client.build().send(request.build(), BodyHandlers.ofString());
		response = reply.body();
		return reply.statusCode();
	}

	/**
	 * How the call reaches the server: through the firewall (FirewallType TUNNEL, SOCKS4 or SOCKS5, whose handshake
	 * HttpComponent.socks makes for https with FirewallUser and FirewallPassword), else the JVM's proxy
	 * settings (ProxyAutoDetect, proxy null), else ProxyServer unless ProxyExceptions names the host, else directly.
	 * The proxy's credentials are answered unless ProxyAuthScheme is NONE; java.net.http takes them as a Basic header
	 * (with an Authenticator it would drop the request's own Authorization header).
	 */
	private void route(ColumnMap settings) throws Exception
	{
		int firewallType = Arrays.asList("TUNNEL", "SOCKS4", "SOCKS5").indexOf(StringUtils.normalizeCase(settings.get("firewalltype"))) + 1;
		boolean firewall = firewallType > 0 && !StringUtils.isNullOrEmpty(settings.get("firewallserver"));
		boolean autoDetect = StringUtils.toBoolean(settings.get("proxyautodetect"), false);
		String server = autoDetect ? null : settings.get("proxyserver");
		for (String host : StringUtils.ifEmpty(settings.get("proxyexceptions"), "").split("[;,]"))
		{
			if (host.trim().equalsIgnoreCase(new URL(url).getHost())) server = null;
		}
		proxy = HttpComponent.proxy(firewall ? firewallType : 0, settings.get("firewallserver"), StringUtils.toInt(settings.get("firewallport"), 0),
				StringUtils.isNullOrEmpty(server) ? null : server, StringUtils.toInt(settings.get("proxyport"), 80));
		if (proxy == null && !autoDetect) proxy = Proxy.NO_PROXY;
		String user = settings.get(firewall ? "firewalluser" : "proxyuser");
		String password = settings.get(firewall ? "firewallpassword" : "proxypassword"), scheme = StringUtils.ifEmpty(settings.get("proxyauthscheme"), "BASIC");
		boolean credentials = !StringUtils.isNullOrEmpty(user) && !"NONE".equalsIgnoreCase(scheme);
		proxyAuthenticator = credentials ? HttpComponent.proxyAuthenticator(user, password) : null;
		proxyAuthorization = credentials && "BASIC".equalsIgnoreCase(scheme) ? "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)) : null;
		socks = firewall && firewallType > 1 ? tls -> HttpComponent.socks(tls, firewallType, proxy.address(), StringUtils.isNullOrEmpty(user) ? null : user, password) : null;
	}

	/**
	 * The trust for an HTTPS call: SSLServerCert accepts any server certificate (*) or exactly the one it gives (a PEM
	 * file or its text, through SslTrustSupport, which logs to the logger why it could not read one),
	 * UsePlatformSSLValidator=true checks it against the JavaTrustStore* store (SslTrustSupport); null leaves the JDK's
	 * default trust.
	 */
	private static SSLContext sslContext(ColumnMap settings, Logger logger) throws Exception
	{
		TrustManager trust;
		if (!StringUtils.isNullOrEmpty(settings.get("sslservercert")))
		{
			ServerCertTrustStore accepted = new ServerCertTrustStore();
			SslTrustSupport.configureServerCert(accepted, settings.get("sslservercert"), logger);
			trust = accepted;
		}
		else if (StringUtils.toBoolean(settings.get("useplatformsslvalidator"), false)) trust = SslTrustSupport.createTrustStoreFromConfig(new ConfigSource(settings));
		else return null;
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, new TrustManager[] { trust }, null);
		return ssl;
	}
}
