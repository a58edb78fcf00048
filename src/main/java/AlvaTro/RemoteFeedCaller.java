/*
 * Fetches a remote feed and parses it into a FeedResponse. fetchFeed builds a new HttpComponent
 * with this object as its listener, then applies the per-URL FeedOptions as conditional headers,
 * method, timeout, proxy and SSL settings. It applies the task's proxy or firewall settings and
 * sends a GET or a form POST. Only the onStatus callback acts: it records the status code, which
 * the error path uses to accept a 304 reply. The client, response and responseCode fields are
 * shared between fetchFeed and that callback.
 */
package AlvaTro;

import java.net.HttpURLConnection;

public class RemoteFeedCaller
    implements FeedCaller, HttpComponentListener
{

    public RemoteFeedCaller(String feedUrl)
    {
        // pathSuffix starts empty and is appended to feedUrl on each fetch.
        pathSuffix = "";
        response = null;
        this.feedUrl = "";
        this.feedUrl = feedUrl;
    }
    private void setRequestBody(FeedInputs requestTask)
        throws HttpComponentException, ApiException
    {
        // Sends the task inputs as a form-encoded query string. It uses the client field, so it
        // only works after fetchFeed has created the client.
        client.setPostData(TextCodec.encode(RssUtils.toQueryString(requestTask)));
    }
    private void applyProxyAuth(ProxySettings settings, HttpComponent component)
        throws HttpComponentException
    {
        // Any autoDetect value other than null or exactly "false" turns on auto-detection and
        // skips all other settings, so "False" also enables it.
        if(settings.autoDetect != null && !settings.autoDetect.equals("false"))
        {
            component.setProxyAutoDetect(true);
            return;
        }
        if(settings.server != null)
        {
            component.setProxyServer(settings.server);
        }
        if(settings.user != null)
        {
            component.setProxyUser(settings.user);
        }
        if(settings.password != null)
        {
            component.setProxyPassword(settings.password);
        }
        // The port is applied only when it parses to a non-zero value.
        if(settings.port != null)
        {
            int port = RssUtils.toInt(settings.port);
            if(port != 0)
            {
                component.setProxyPort(port);
            }
        }
        // Names are matched in any case, digits must match exactly, and any other value leaves the
        // scheme unchanged. For example, NTLM and 4 both select scheme 4, basic selects 0 and
        // digest selects 1.
        if(settings.authScheme != null)
        {
            if(settings.authScheme.toLowerCase().equals("basic") || settings.authScheme.equals("0"))
            {
                component.setProxyAuthScheme(0);
            } else
            if(settings.authScheme.toLowerCase().equals("digest") || settings.authScheme.equals("1"))
            {
                component.setProxyAuthScheme(1);
            } else
            if(settings.authScheme.toLowerCase().equals("ntlm") || settings.authScheme.equals("4"))
            {
                component.setProxyAuthScheme(4);
            }
        }
        if(settings.ssl != null)
        {
            // Any value starting with auto, such as automatic, selects mode 0. always selects 1,
            // never selects 2 and tunnel selects 3.
            if(settings.ssl.toLowerCase().startsWith("auto") || settings.ssl.equals("0"))
            {
                component.setProxySsl(0);
            } else
            if(settings.ssl.toLowerCase().equals("always") || settings.ssl.equals("1"))
            {
                component.setProxySsl(1);
            } else
            if(settings.ssl.toLowerCase().equals("never") || settings.ssl.equals("2"))
            {
                component.setProxySsl(2);
            } else
            if(settings.ssl.toLowerCase().equals("tunnel") || settings.ssl.equals("3"))
            {
                component.setProxySsl(3);
            }
            return;
        } else
        {
            return;
        }
    }
    private void applyFirewallType(ProxySettings settings, HttpComponent component)
        throws HttpComponentException
    {
        // Same auto-detect rule as applyProxyAuth. Host, user, password and port are set on the
        // client field, while the type is set on the component argument. In fetchFeed both are the
        // same object.
        if(settings.autoDetect != null && !settings.autoDetect.equals("false"))
        {
            client.setFirewallAutoDetect(true);
            return;
        }
        if(settings.server != null)
        {
            client.setFirewallHost(settings.server);
        }
        if(settings.user != null)
        {
            client.setFirewallUser(settings.user);
        }
        if(settings.password != null)
        {
            client.setFirewallPassword(settings.password);
        }
        if(settings.port != null)
        {
            int port = RssUtils.toInt(settings.port);
            if(port != 0)
            {
                client.setFirewallPort(port);
            }
        }
        if(settings.firewallType != null)
        {
            // tunnel or 1 selects type 1, socks4 or 2 selects 2, and socks5 or 3 selects 3. Other
            // values are ignored.
            if(settings.firewallType.toLowerCase().equals("tunnel") || settings.firewallType.equals("1"))
            {
                component.setFirewallType(1);
            } else
            if(settings.firewallType.toLowerCase().equals("socks4") || settings.firewallType.equals("2"))
            {
                component.setFirewallType(2);
            } else
            if(settings.firewallType.toLowerCase().equals("socks5") || settings.firewallType.equals("3"))
            {
                component.setFirewallType(3);
            }
            return;
        } else
        {
            return;
        }
    }
    @Override
    public void onTransfer(int direction, long bytesTransferred, int percentDone, byte text[])
    {
    }
    @Override
    public void onConnected(int statusCode, String description)
    {
    }
    @Override
    public void onConnectionStatus(String connectionEvent, int statusCode, String description)
    {
    }
    @Override
    public void onDisconnected(int statusCode, String description)
    {
    }
    @Override
    public void onEndTransfer(int direction)
    {
    }
    @Override
    public void onError(int errorCode, String description)
    {
    }
    @Override
    public void onHeader(String field, String value)
    {
    }
    @Override
    public void onLog(int logLevel, String message, String logType)
    {
    }
    @Override
    public void onRedirect(String location, boolean accept[])
    {
    }
    @Override
    public void onSetCookie(String name, String value, String expires, String domain, String path, boolean secure)
    {
    }
    @Override
    public void onSslServerAuthentication(byte certEncoded[], String certSubject, String certIssuer, String status, boolean accept[])
    {
    }
    @Override
    public void onSslStatus(String message)
    {
    }
    @Override
    public void onStartTransfer(int direction)
    {
    }
    @Override
    public void onStatus(String httpVersion, int statusCode, String description)
    {
        // Keeps the most recent HTTP status so that the catch block in fetchFeed can check it
        // after the request has failed.
        responseCode = statusCode;
    }
    @Override
    public void fetchFeed(FeedTask taskTable, boolean isTestOnly)
        throws ApiException
    {
        String feedUrl = this.feedUrl + pathSuffix;
        FeedOptions cacheProps = null;
        try
        {
            // Options are looked up by the normalized URL first, then under the empty-string key
            // as a shared default. Both can be missing, which leaves cacheProps null.
            cacheProps = taskTable.feedOptions.get(RssUtils.normalizeUrl(feedUrl));
            if(cacheProps == null)
            {
                cacheProps = taskTable.feedOptions.get("");
            }
            // A fresh client is made on every fetch, so settings from an earlier call do not carry
            // over.
            client = new HttpComponent(this);
            client.setModifiedSince(-1L);
            client.config("SSLEnabledProtocols=4032");
            if(cacheProps != null)
            {
                String dataHeaders = "";
                // Each conditional header becomes its own "Name: value" line ending in CRLF. Any
                // raw extra headers from the options are appended after them.
                if(cacheProps.ifMatch != null)
                {
                    dataHeaders += (new StringBuilder()).append(HeaderNames.IF_MATCH).append(": ").append(cacheProps.ifMatch).append("\r\n").toString();
                }
                if(cacheProps.ifNoneMatch != null)
                {
                    dataHeaders += (new StringBuilder()).append(HeaderNames.IF_NONE_MATCH).append(": ").append(cacheProps.ifNoneMatch).append("\r\n").toString();
                }
                if(cacheProps.ifModifiedSince != null)
                {
                    dataHeaders += (new StringBuilder()).append(HeaderNames.IF_MODIFIED_SINCE).append(": ").append(cacheProps.ifModifiedSince).append("\r\n").toString();
                }
                if(cacheProps.accept != null)
                {
                    client.setAccept(cacheProps.accept);
                }
                if(cacheProps.cookies != null)
                {
                    client.setCookies(cacheProps.cookies);
                }
                if(cacheProps.modifiedSince != -1)
                {
                    client.setModifiedSince(cacheProps.modifiedSince);
                }
                if(cacheProps.method != null)
                {
                    client.setMethod(cacheProps.method);
                }
                if(cacheProps.headers != null)
                {
                    dataHeaders += cacheProps.headers;
                }
                client.setOtherHeaders(dataHeaders);
                // A timeout of 0 is still applied, and only -1 means unset.
                if(cacheProps.timeout > -1)
                {
                    client.setTimeout(cacheProps.timeout);
                }
                if(cacheProps.proxyServer != null)
                {
                    client.setProxyServer(cacheProps.proxyServer);
                    client.setProxyPort(cacheProps.proxyPort);
                    // With no auth scheme set (-1), the proxy gets scheme 3 and no credentials.
                    // Otherwise the given scheme, user and password are set.
                    if(cacheProps.proxyAuthScheme == -1)
                    {
                        client.setProxyAuthScheme(3);
                    } else
                    {
                        client.setProxyAuthScheme(cacheProps.proxyAuthScheme);
                        client.setProxyUser(cacheProps.proxyUser);
                        client.setProxyPassword(cacheProps.proxyPassword);
                    }
                    client.setProxySsl(cacheProps.proxySsl);
                }
                // Replaces the default SSLEnabledProtocols value set earlier when the options give
                // one.
                if(cacheProps.sslProtocols != -1)
                {
                    client.config("SSLEnabledProtocols=" + cacheProps.sslProtocols);
                }
            }
            client.config("useragent=FeedReader - http://www.feedreader.example");
            client.setFollowRedirects(1);
            String proxyTypeString = taskTable.proxy.firewallType;
            // A null or http firewall type, in any case, uses proxy settings. Any other value uses
            // firewall settings, so taskTable.proxy must be present.
            if(proxyTypeString != null && !proxyTypeString.equalsIgnoreCase("http"))
            {
                applyFirewallType(taskTable.proxy, client);
            } else
            {
                applyProxyAuth(taskTable.proxy, client);
            }
            if(!StringUtils.toBoolean(client.config("UseManagedSecurityAPI"), false))
            {
                client.setSecurityProvider(1);
            }
            response = new FeedResponse(taskTable);
            FeedInputs requestTask = taskTable.getInputs();
            // GET is used when there are no options, no method, or the method is get in any case.
            // Any other method, for example PUT, sends the inputs as a form body with that method.
            if(cacheProps == null || cacheProps.method == null || "get".equals(cacheProps.method.toLowerCase()))
            {
                client.get(feedUrl);
            } else
            {
                setRequestBody(requestTask);
                client.setMethod(cacheProps.method);
                client.setContentType("application/x-www-form-urlencoded");
                client.post(feedUrl);
            }
            client.config("encoding=UTF-8/");
            // When an encoding is configured, the content is decoded through TextCodec before
            // parsing. Otherwise the raw content is parsed.
            if(!client.config("encoding").equals(""))
            {
                response.parse(TextCodec.decode(client.getContent()));
            } else
            {
                response.parse(client.getContent());
            }
            if(response.getErrorCode() != null)
            {
                // An error reported inside the parsed feed becomes an ApiException with that code
                // and message.
                throw new ApiException(response.getErrorCode(), response.getErrorMessage());
            }
        }
        catch(SettingRuntimeException e)
        {
            // a 304 reply is accepted for feeds that allow it
            if(cacheProps != null && cacheProps.acceptNotModified && !RssUtils.isEmpty(client.getStatusLine()) && HttpURLConnection.HTTP_NOT_MODIFIED == responseCode)
            {
                return;
            }
            // Every other failure is wrapped in an ApiException that names the feed URL and
            // carries the original message.
            throw new ApiException("rsb:remote_feed_call", (new StringBuilder()).append("Failed to get the feed '").append(feedUrl).append("' because of the following error. ").append(e.getMessage()).toString());
        }
        return;
    }
    /**
     * Recreated on each fetchFeed call.
     */
    private HttpComponent client;
    private int responseCode;
    private String pathSuffix;
    private FeedResponse response;
    private String feedUrl;
}
