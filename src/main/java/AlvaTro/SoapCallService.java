/*
 * Builds a SOAP 1.1 envelope from the operation, namespaces, parameters and fragments set on it,
 * posts it over HTTP and collects the reply through listener callbacks. Callers configure a call
 * with the setters and add methods, then call send, invoke or call. invoke copies the session into
 * the config, sets the HTTP headers, writes the output of buildEnvelope and sends it through a
 * RequestWrapper that reports back to this object. onData routes reply bytes to the response
 * buffer or the text decoder, onChars passes text to the content handler, and onFault records the
 * first fault, which invoke throws once the request is closed. reset clears the envelope settings
 * between calls but leaves results, pending headers and the response buffer as they are.
 */
package AlvaTro;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements both listener interfaces, so the same object can be handed to the request wrapper and
 * to the text decoder factory.
 */
public class SoapCallService implements ResponseListener, DataListener {
   
	private RequestContext context;
	/**
	 * Holds the last array passed to onBytes; it stays null until that callback fires.
	 */
	private byte[] responseBytes = null;
    /**
     * Collects every string passed to onResult in arrival order; reset does not clear it, so
     * values from earlier calls stay in it.
     */
    private Vector results = new Vector();
    /**
     * Header markup placed inside SOAP-ENV:Header, after StringUtils.substitute has inserted the
     * session id into it.
     */
    private String header = null;
    private String sessionId = null;
    private String body = null;
    private String namespace = null;
    private String extraNamespace = null;
    private String endpoint = null;
    private String operation = null;
    /**
     * bodyFragments holds raw markup strings; the three Vectors below each hold one-entry
     * Hashtables that map an element name to its value.
     */
    private Vector bodyFragments = new Vector();
    private Vector headerElements = new Vector();
    private Vector bodyElements = new Vector();
    private Vector wrapperElements = new Vector();
    /**
     * Maps a namespace prefix to its URI; the empty prefix stands for the default namespace.
     */
    private Hashtable namespaces = new Hashtable();
    /**
     * HTTP headers applied to the next invoke only, since invoke clears them after copying them
     * onto the request.
     */
    private Hashtable pendingHeaders = new Hashtable();
    /**
     * Stays null unless setKeepResponse(true) installs one; while it is null, onChars drops the
     * text.
     */
    private ContentHandler contentHandler;
    /**
     * First error seen by the callbacks; once it is set, onData ignores further data and invoke
     * throws it after closing the wrapper.
     */
    private ApiException fault = null;
    private TextDecoder textDecoder = null;
    private boolean secure = false;
    private boolean binaryResponse = false;
    private ResponseBuffer responseBuffer = new ResponseBuffer();
    public SoapCallService(RequestContext ctx) {
        this.context = ctx;
        reset();
    }
    
    /**
     * Sets contentHandler back to null, so setKeepResponse must be called after reset, or the
     * response text is not kept. It also creates a new text decoder for each call.
     */
    public void reset() {
    	setExtraNamespace("");
    	setHeader("");
    	setOperation("");
    	setNamespace("");
    	headerElements = new Vector();
    	bodyElements = new Vector();
    	bodyFragments = new Vector();
    	wrapperElements = new Vector();
    	contentHandler = null;
    	setEndpoint("");
    	namespaces = new Hashtable();
    	fault = null;
    	
    	// The text decoder receives the response data for non-binary responses.
    	textDecoder = SalesforceLoginHandler.createTextDecoder(this, context);
    }
            
    /**
     * Build the envelope to send to Sforce.
     */
    private String buildEnvelope() {
        // Example: operation "query", namespace "urn:x" and one parameter limit=5, with no header
        // or body, give an envelope whose body is <query xmlns="urn:x"><limit>5</limit></query>.
        StringBuffer envelope = new StringBuffer();
        envelope.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // The merge operation also needs the xsi namespace
        if (operation.equals("merge"))
        	envelope.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        else
            envelope.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"");
			
		Enumeration nsKeys = namespaces.keys();

		while (nsKeys.hasMoreElements()) {
			/* 
			 * A namespace with an empty prefix is the default one and is
			 * written as plain xmlns.
			 */
			String key = (String)nsKeys.nextElement();
			// Example: entries ""→"urn:a" and "sf"→"urn:b" add xmlns="urn:a" and xmlns:sf="urn:b";
			// the order follows Hashtable enumeration, not insertion order.
			envelope.append(" xmlns");
			if (!StringUtils.isNullOrEmpty(key)) {
				envelope.append(":");
				envelope.append(key);
			}
			envelope.append("=\"");
			envelope.append((String)namespaces.get(key));
			envelope.append("\"");
		}

        // Add the user chosen header
        envelope.append(">");
        // The header block is written only when header is non-empty, so after reset the envelope
        // has no SOAP-ENV:Header at all.
        if(!StringUtils.isNullOrEmpty(header)) {
        	envelope.append("<SOAP-ENV:Header>");
			
			// Allow any session stuff to be inserted as part of the header
			// wrapper
			envelope.append(StringUtils.substitute(header, sessionId));
			
			envelope.append("</SOAP-ENV:Header>");
        }
        	
        // Add the user command to ask for stuff
        envelope.append("<SOAP-ENV:Body>");
        // A non-empty body is written as is and replaces the generated operation element, so every
        // element Vector is ignored in that case.
        if (!StringUtils.isNullOrEmpty(getBody())) {
            envelope.append(getBody());
        }
        else {
			/*
			 * Without an explicit body, the operation element is created with
			 * the namespace and all of the elements set on this call.
			 */
			envelope.append("<");
			// The operation element carries the namespace as its default xmlns, so the child
			// elements written below fall into that namespace without a prefix.
			envelope.append(operation);
			
			envelope.append(" xmlns=\"");
			envelope.append(namespace);
			envelope.append("\">");

			Enumeration beEnum = bodyElements.elements();
			while (beEnum.hasMoreElements()) {
				Hashtable element = (Hashtable)beEnum.nextElement();
				String elName = (String)element.keys().nextElement();
				String elValue = (String)element.get(elName);

				/*
				 * Only put in values for elements that have something, so
				 * elements without values are left out.
				 */
				if (elValue != null && !elValue.equals("")) {
					envelope.append("<");
					envelope.append(elName);
					envelope.append(">");
					// Values are escaped with StringUtils.escapeXml, unlike the body fragments,
					// which are copied without escaping.
					envelope.append(StringUtils.escapeXml(elValue));
					envelope.append("</");
					envelope.append(elName);
					envelope.append(">");
				}
			}	
			
			/*
			 * Open the wrapper blocks. The body fragments are written inside
			 * of them.
			 */
			Enumeration weEnum = wrapperElements.elements();
			Hashtable element;
			String elName;
			String elValue;
			while (weEnum.hasMoreElements()) {
				/*
				 * The value holds the attributes of the block, if there are
				 * any; otherwise the block is an element with no attributes.
				 */
				element = (Hashtable)weEnum.nextElement();
				// Each Hashtable holds exactly one entry, so its first key is the element name.
				elName = (String)element.keys().nextElement();
				elValue = (String)element.get(elName);

				envelope.append("<");
				envelope.append(elName);
				// Example: the entry sObjects→xsi:type="Account" opens <sObjects
				// xsi:type="Account">, while an empty value gives a plain <sObjects>.
				if(!StringUtils.isNullOrEmpty(elValue)) {
					envelope.append(" ");
					envelope.append(elValue);
				}
				envelope.append(">");
			}			

			/*
			 * Header elements that have to go in the body.
			 */
			Enumeration heEnum = headerElements.elements();
			// Despite the name, these elements go inside the operation element in the SOAP body,
			// after the wrapper openings; entries whose value is null or empty are skipped.
			while (heEnum.hasMoreElements()) {
				element = (Hashtable)heEnum.nextElement();
				elName = (String)element.keys().nextElement();
				elValue = (String)element.get(elName);

				/*
				 * Only put in values for elements that have something, so
				 * elements without values are left out.
				 */
				if (elValue != null && !elValue.equals("")) {
					envelope.append("<");
					envelope.append(elName);
					envelope.append(">");
					envelope.append(StringUtils.escapeXml(elValue));
					envelope.append("</");
					envelope.append(elName);
					envelope.append(">");
				}
			}	
			
			/*
			 * Add the body fragments
			 */
			Enumeration bfEnum = bodyFragments.elements();
			while (bfEnum.hasMoreElements()) {
				// Fragments are appended verbatim, so they must already be well-formed XML.
				envelope.append((String)bfEnum.nextElement());
			}		
			
			/*
			 * ...and don't forget to close the wrapper blocks opened above.
			 */
			weEnum = wrapperElements.elements();
			// A closing tag is written for each wrapper element after the fragments and before the
			// operation element closes.
			while (weEnum.hasMoreElements()) {
				element = (Hashtable)weEnum.nextElement();
				elName = (String)element.keys().nextElement();
				envelope.append("</");
				envelope.append(elName);
				envelope.append(">");
			}

			envelope.append("</");
			envelope.append(operation);
			envelope.append(">");
        }
        envelope.append("</SOAP-ENV:Body>");
        envelope.append("</SOAP-ENV:Envelope>");
        return envelope.toString();
    }
    
    /**
     * Send the request and process the soap result from Sforce.
     */
    public void send() throws ApiException {
        // Defaults to non-blocking mode.
        send(true);
    }
    
    /**
     * Send the request and process the soap result from Sforce.
     */
    public void send(boolean nonBlocking) throws ApiException {
        invoke(nonBlocking, context.getConfig());
    }

    public void invoke(boolean nonBlocking, ConfigSource config) throws ApiException {
        // The context supplies the connection, the config and the logger; without it no request
        // can be made.
        if(context == null)
			throw ErrorFactory.create("SoapException", "Internal RSSBus error: ctx is null in call to ExecSoapService", new Object[0]);
                
        // Runs first, so sessionId is current for the Auth header below and for the header
        // substitution in buildEnvelope.
        applySession(context);
        HttpRequest req = new HttpRequest(config, RequestSettings.fromContext(context));
        
        // The OAuthPassword scheme sends the session in an Auth header
        String authscheme = config.getProperty("authscheme");
        // The scheme check ignores case, so authscheme "oauthpassword" also adds the line "Auth: "
        // followed by the session id.
        if (!StringUtils.isNullOrEmpty(authscheme) && StringUtils.equalsIgnoreCase(authscheme, "OAuthPassword"))
            req.addRawHeader("Auth: "+sessionId);

        Enumeration phKeys = pendingHeaders.keys();
        while (phKeys.hasMoreElements()) {
            String header = (String)phKeys.nextElement();
            req.setHeader(header, (String)pendingHeaders.get(header));
        }
        // Cleared here, so these headers are not sent again on the next invoke.
        pendingHeaders.clear();
        
        // Set HTTPS if we are connecting over SSL
        SalesforceLoginHandler.applySecure(req, secure);

        // Set the endpoint for this call
        req.setUrl(getEndpoint());
        
        req.setContentType("text/xml; charset=utf-8");
        // Example: namespace "urn:x" and operation "query" give the SOAPAction "urn:x/query".
        req.setHeader("SOAPAction", namespace + "/" + operation);
        req.setLogger((Logger)context.getAttribute("logger"));
		// The wrapper reports its events back to this object through setListener; nonBlocking is
		// passed to it unchanged.
		RequestWrapper wrapper = new RequestWrapper(req, nonBlocking);
        wrapper.setListener(this);
         
        // construct the output data
		try {
			wrapper.write(buildEnvelope());
            wrapper.send();
        } 
		catch (ApiException ex) {
			// A MatchRule is rethrown unchanged; clearing fault keeps the finally block from
			// throwing a stored fault in its place.
			if (ex instanceof MatchRule) {
				fault = null;
				throw ex;
			}
			String errorMsg = ex.getMessage();
			// fault is cleared so that the mapped exception, not a fault stored by a callback, is
			// the one that leaves the method.
			if (!StringUtils.isNullOrEmpty(ex.getMessage())) {
				fault = null;
				// The buffer holds text only if setKeepResponse(true) was called or the response
				// was binary; otherwise the raw exception message is used.
				String faultmsg = responseBuffer.getText();
				if (!StringUtils.isNullOrEmpty(faultmsg)) {
					XPathEvaluator xpeval = new XPathEvaluator();
					xpeval.setIgnoreCase(true);
					xpeval.setLenient(true);
					
					try {
						xpeval.load(faultmsg);
						xpeval.parse();
						// The path ignores case and parses leniently, so soapenv prefixes and
						// element names in any case still match the faultstring.
						xpeval.select("/soapenv:envelope/soapenv:body/soapenv:fault/faultstring");
					}
					catch (Exception e) {
						// If the reply cannot be parsed, the original exception message is
						// reported instead.
						throw new SoapFaultException(ex.getMessage());
					}
					
					errorMsg = xpeval.getText();
				}
				
				// Trap for [INVALID_SESSION_ID]; without OAuth, log in again
				if (errorMsg.contains("INVALID_SESSION_ID")) {
					Request conn = (Request)context.getAttribute("connection");
					if (SalesforceLoginHandler.isOAuthScheme(conn)) {
						String initOAuth = conn.getProperty("InitiateOAuth");
						if (StringUtils.equalsIgnoreCase(initOAuth, "OFF"))
							throw new ApiException("300", "[INVALID_SESSION_ID] Invalid or expired session, please try reconnecting. If the problem persists, it may be due to the following: A) You have exceeded your session limits for this user. B) It may be related to MFA being required for your account. C) 'Lock sessions to the IP they are generated from' is enabled in Salesforce Security Controls and your IP is changing between requests.");
						else 
							throw new SessionExpiredException("300", "[INVALID_SESSION_ID] Invalid or expired session, please try reconnecting. If the problem persists, it may be due to the following: A) You have exceeded your session limits for this user. B) It may be related to MFA being required for your account. C) 'Lock sessions to the IP they are generated from' is enabled in Salesforce Security Controls and your IP is changing between requests.");							
					}
					else {
						// For non-OAuth connections, a new login is attempted before the
						// ReconnectException is thrown.
						SalesforceConnectionSetup.loginIfNeeded(0, conn, context, config);
						throw new ReconnectException("300", "[INVALID_SESSION_ID] Invalid or expired session, please try reconnecting. If the problem persists, it may be due to the following: A) You have exceeded your session limits for this user. B) It may be related to MFA being required for your account. C) 'Lock sessions to the IP they are generated from' is enabled in Salesforce Security Controls and your IP is changing between requests.");
					}
				}
				// These known Salesforce faults get extra advice added; any other message is
				// thrown as a plain SoapFaultException.
				if (errorMsg.contains("API_CURRENTLY_DISABLED"))
					throw new SoapFaultException(errorMsg + " | Check with your Salesforce administrator to get access to Salesforce\u2019s API. ");
				if (errorMsg.contains("Login is restricted through MyDomain url only"))
					throw new SoapFaultException(errorMsg + " To connect you need to set the LoginURL connection property to your organization's login URL.");				
				throw new SoapFaultException(errorMsg);
			}
			// Reached only when the exception has no message; it is rethrown as is and fault is
			// left unchanged.
			throw ex;
        } 
		finally {			
			try {
			    // Any exception from finish is swallowed, so the wrapper is always closed.
			    if (contentHandler != null)
			    	contentHandler.finish();
			}
			catch(Exception e) {
			}
			
			// After the close, a fault that is still set is thrown and replaces any exception
			// leaving the try block.
			wrapper.close();
			
			// A fault recorded by the callbacks is thrown here
			if(fault != null)
				throw fault;
		}
    }

    /**
     * Marks the config as modified and copies the session value into its "sessionid" property. An
     * OAuth access token takes precedence over _sfsession; if both are empty, sessionId keeps its
     * previous value.
     */
    private void applySession(RequestContext ctx) throws ApiException {
        Request conn = (Request)ctx.getAttribute("connection");
        ConfigSource config = ctx.getConfig();
        ((MutableConfig)config).setModified(true);
        if (SalesforceLoginHandler.isOAuthScheme(conn) && trySetSessionParam(config, conn, "oauthaccesstoken", "sessionid")) {
            sessionId = conn.getProperty("oauthaccesstoken");
        }                
        else if (trySetSessionParam(config, conn, "_sfsession", "sessionid")) {
            sessionId = conn.getProperty("_sfsession");           
        }
    }
    
    /**
     * Copies origProp to destProp only when it is non-empty, and returns whether it did, so
     * callers can try sources in turn.
     */
    private boolean trySetSessionParam(ConfigSource config, ConfigContext ctx, String origProp, String destProp) throws ApiException {
        String propVal = ctx.getProperty(origProp);
        if (!StringUtils.isNullOrEmpty(propVal)) {
            config.setProperty(destProp, propVal);           
            return true;
        }
        return false;
    }
    
    /**
     ** Add a header element.
     */
    public void addHeader(String header, String value) {
        // Entries with a null or empty value are later skipped by buildEnvelope.
        Hashtable item = new Hashtable();
        item.put(header, value);
        headerElements.add(item);
    }

    /**
     ** Set if the response will contain binary data so that we know to treat it differently.
     */
    public void setBinaryResponse(boolean binaryResponse) {
        // When true, onData stores the raw bytes in the response buffer and skips the text
        // decoder.
        this.binaryResponse = binaryResponse;
    }
    
    /**
     ** Get the body response from Sforce after sending data.
     */
    public String getResponse() throws ApiException {
    	// Holds text only if setKeepResponse(true) or a binary response filled the buffer;
    	// otherwise it returns whatever the buffer already holds.
    	return responseBuffer.getText();
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setExtraNamespace(String extraNamespace) {
        this.extraNamespace = extraNamespace;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
    
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
    * @return a Vector of the String values passed to onResult.
    */
    public Vector getResults() {
        return results;
    }
    
    public byte[] getBytes() {
    	return responseBytes;
    }
    
    @Override
    public void onFault(int errorCode, String faultString) {   	
    	// Only the first non-zero fault is kept; a code of 0 is ignored.
    	if (errorCode != 0 && fault == null)
    		fault = new ApiException("0", faultString);
    }

    @Override
    public void onBytes(byte[] bytes, String name, String contentType, String encoding, boolean[] flags) {
    	// Each call replaces the previous array, so only the last item is kept.
    	this.responseBytes = bytes;
    }

    @Override
    public void onResult(String value) {
    	results.add(value);
    }

	/**
	 * The callbacks with empty bodies are not needed by this service and discard their events.
	 */
	@Override
	public void onPair(String key, String value) {		
	}

	@Override
	public void onAttribute(String name, int type, String value) {		
	}

	@Override
	public void onElement(String element, String path, String name, String value, String type, boolean f) {		
	}

	@Override
	public void onFlags(String tag, boolean flags[]) {		
	}
    
    @Override
    public void onStatus(int statusCode, String statusMessage) {    	
    }

	@Override
	public void onCount(int count) {		
	}

	@Override
	public void onCode(int statusCode) {		
	}

	@Override
	public void onChars(char[] ch, int start, int length) throws Exception {
		// Text is appended to the response buffer only while a content handler is installed.
		if (contentHandler != null)
			contentHandler.characters(ch, start, length);
	}
	
    /**
     * Callback for data from the server. Binary responses go to the
     * response buffer, everything else to the text decoder.
     *
     * @param notificationType The type of content being received.
     * @param bytes The content being sent to us.
     */
    @Override
    public void onData(int notificationType, byte[] bytes, int off, int len) {
    	// Only notification type 1 is handled, and nothing is processed once a fault has been
    	// recorded.
    	if ((notificationType != 1) || (fault != null))
    		return;
    		
    	try {
	    	if (binaryResponse)
	    		responseBuffer.append(bytes, off, len);
	    	else	    		
				textDecoder.write(bytes, off, len);
    	}
    	catch(Exception e) {
    		// A failure is stored instead of thrown, because this is a callback; invoke throws it
    		// when the call finishes.
    		if (e instanceof ApiException)
    			fault = (ApiException)e;
    		else
    			fault = new ApiException("TextDecoder", StringUtils.getErrorMessage(e));
    	}
    }

	@Override
	public void onInfo(int type, String value) {		
	}

	@Override
	public void onNamed(String attributeType, int attributeSubType, String value) {		
	}
    private boolean includeHeader = true;
    /**
     * requestText and responseText are filled only by call.
     */
    private String requestText = null;
    private String responseText = null;

    /**
     * Parameters are written as children of the operation element, in the order they were added;
     * those with null or empty values are left out.
     */
    public void addParameter(String name, String value) {
        Hashtable item = new Hashtable();
        item.put(name, value);
        bodyElements.add(item);
    }

    public void setIncludeHeader(boolean includeHeader) {
        this.includeHeader = includeHeader;
    }

    /**
     * setMethod and setUrl are aliases for setOperation and setEndpoint.
     */
    public void setMethod(String method) {
        setOperation(method);
    }

    public void setUrl(String url) {
        setEndpoint(url);
    }

    /**
     * While set, the text of the response is kept for getResponse.
     */
    public void setKeepResponse(boolean keep) {
        // Turning it off drops the handler, so later text from onChars is discarded.
        if (!keep) {
            contentHandler = null;
            return;
        }
        // A new buffer replaces the old one, so text from earlier calls is lost.
        responseBuffer = new ResponseBuffer();
        contentHandler = new ContentHandler() {
            public void characters(char[] ch, int start, int length) {
                responseBuffer.append(ch, start, length);
            }

            public void finish() {
            }
        };
    }

    public void call() throws ApiException {
        // Records the envelope as built before sending; send builds it again from the same state.
        requestText = buildEnvelope();
        try {
            send();
        } finally {
            // Captured in finally, so the response text is available even when send throws.
            responseText = responseBuffer.getText();
        }
    }

    public String getRequestText() {
        return requestText;
    }

    public String getResponseText() {
        return responseText;
    }

    /**
     * Aliases for getHeader and setHeader.
     */
    public String getHeaders() {
        return getHeader();
    }

    public void setHeaders(String headers) {
        setHeader(headers);
    }
}
