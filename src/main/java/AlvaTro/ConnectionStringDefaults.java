/*
 * Builds a connection string by merging the caller's settings over a fixed table of defaults. Keys
 * are lower-cased, so parsed input overrides defaults whatever case it uses. Every entry left with
 * a non-empty value is written as key=value, with pairs joined by semicolons. An entry whose value
 * is empty after the merge is dropped, including one where the user supplied an empty value over a
 * non-empty default.
 */
package AlvaTro;

public class ConnectionStringDefaults {
  
  public static String buildConnectionString(String connectionString) throws Exception
  {
	java.lang.StringBuilder buf = new java.lang.StringBuilder();
	// Hashtable gives no iteration order, so the order of pairs in the output is unspecified and
	// may differ from the order of these defaults.
	java.util.Hashtable defaults = new java.util.Hashtable();
	
	// Lower-casing every key lets user input in any case replace the matching default; for example
	// "TIMEOUT=30" replaces the stored "timeout" value of 60.
	defaults.put("Archived".toLowerCase(),"False");
	defaults.put("AuthScheme".toLowerCase(),"Auto");
	defaults.put("AutoCache".toLowerCase(),"false");
	defaults.put("BatchSize".toLowerCase(),"0");
	// Empty defaults act as placeholders: they appear in the result only if the input supplies a
	// non-empty value for them.
	defaults.put("BrowsableSchemas".toLowerCase(),"");
	defaults.put("BusinessUnitID".toLowerCase(),"");
	defaults.put("CacheConnection".toLowerCase(),"");
	defaults.put("CacheDriver".toLowerCase(),"");
	defaults.put("CacheLocation".toLowerCase(),"%APPDATA%\\Acme\\SalesforcePardot Data Provider");
	defaults.put("CacheMetadata".toLowerCase(),"false");
	defaults.put("CacheTolerance".toLowerCase(),"600");
	defaults.put("CallbackURL".toLowerCase(),"");
	defaults.put("ConnectionLifeTime".toLowerCase(),"0");
	defaults.put("ConnectOnOpen".toLowerCase(),"false");
	defaults.put("FirewallPassword".toLowerCase(),"");
	defaults.put("FirewallPort".toLowerCase(),"0");
	defaults.put("FirewallServer".toLowerCase(),"");
	defaults.put("FirewallType".toLowerCase(),"NONE");
	defaults.put("FirewallUser".toLowerCase(),"");
	defaults.put("IncludeMessage".toLowerCase(),"true");
	defaults.put("InitiateOAuth".toLowerCase(),"OFF");
	defaults.put("IsDemoAccount".toLowerCase(),"false");
	defaults.put("Location".toLowerCase(),"%APPDATA%\\Acme\\SalesforcePardot Data Provider\\Schema");
	defaults.put("Logfile".toLowerCase(),"");
	defaults.put("LogModules".toLowerCase(),"");
	defaults.put("MaxLogFileCount".toLowerCase(),"-1");
	defaults.put("MaxLogFileSize".toLowerCase(),"100MB");
	defaults.put("MaxRows".toLowerCase(),"-1");
	defaults.put("MaxThreads".toLowerCase(),"5");
	defaults.put("OAuthAccessToken".toLowerCase(),"");
	defaults.put("OAuthClientId".toLowerCase(),"");
	defaults.put("OAuthClientSecret".toLowerCase(),"");
	defaults.put("OAuthExpiresIn".toLowerCase(),"");
	defaults.put("OAuthGrantType".toLowerCase(),"CODE");
	defaults.put("OAuthJWTCert".toLowerCase(),"");
	defaults.put("OAuthJWTCertPassword".toLowerCase(),"");
	defaults.put("OAuthJWTCertSubject".toLowerCase(),"*");
	defaults.put("OAuthJWTCertType".toLowerCase(),"USER");
	defaults.put("OAuthJWTIssuer".toLowerCase(),"");
	defaults.put("OAuthJWTSubject".toLowerCase(),"");
	defaults.put("OAuthRefreshToken".toLowerCase(),"");
	defaults.put("OAuthSettingsLocation".toLowerCase(),"%APPDATA%\\Acme\\SalesforcePardot Data Provider\\OAuthSettings.txt");
	defaults.put("OAuthTokenTimestamp".toLowerCase(),"");
	defaults.put("OAuthVerifier".toLowerCase(),"");
	defaults.put("Offline".toLowerCase(),"false");
	defaults.put("Other".toLowerCase(),"");
	defaults.put("Pagesize".toLowerCase(),"1000");
	defaults.put("Password".toLowerCase(),"");
	defaults.put("PoolIdleTimeout".toLowerCase(),"60");
	defaults.put("PoolMaxSize".toLowerCase(),"100");
	defaults.put("PoolMinSize".toLowerCase(),"1");
	defaults.put("PoolWaitTime".toLowerCase(),"60");
	defaults.put("ProxyAuthScheme".toLowerCase(),"BASIC");
	defaults.put("ProxyAutoDetect".toLowerCase(),"False");
	defaults.put("ProxyExceptions".toLowerCase(),"");
	defaults.put("ProxyPassword".toLowerCase(),"");
	defaults.put("ProxyPort".toLowerCase(),"80");
	defaults.put("ProxyServer".toLowerCase(),"");
	defaults.put("ProxySSLType".toLowerCase(),"AUTO");
	defaults.put("ProxyUser".toLowerCase(),"");
	defaults.put("PseudoColumns".toLowerCase(),"");
	defaults.put("Readonly".toLowerCase(),"false");
	defaults.put("ResponseMode".toLowerCase(),"simple");
	defaults.put("RTK".toLowerCase(),"");
	defaults.put("Schema".toLowerCase(),"SalesforcePardotV5");
	defaults.put("SecurityToken".toLowerCase(),"");
	defaults.put("SSLServerCert".toLowerCase(),"");
	defaults.put("Tables".toLowerCase(),"");
	defaults.put("Timeout".toLowerCase(),"60");
	defaults.put("UseConnectionPooling".toLowerCase(),"False");
	defaults.put("User".toLowerCase(),"");
	defaults.put("UserDefinedViews".toLowerCase(),"");
	defaults.put("UseSalesforceSandbox".toLowerCase(),"false");
	defaults.put("ValueDelimiter".toLowerCase(),",");
	defaults.put("Verbosity".toLowerCase(),"1");
	defaults.put("Views".toLowerCase(),"");
	
    // Keys and values from the parsed table are cast to String below, so the table must hold only
    // strings.
    java.util.Hashtable parsed = ConnectionUtil.parse(connectionString);
    		
    for (java.util.Enumeration en = parsed.keys(); en.hasMoreElements();) {
      // Grab the next key.
      String key = (String)en.nextElement();
      
      String value = (String)parsed.get(key);

      // Overrides or adds the entry under its lower-cased key; keys not in the defaults table are
      // kept as well and end up in the output.
      defaults.put(key.toLowerCase(), value);
    }
    
    for (java.util.Enumeration en = defaults.keys(); en.hasMoreElements();) {
      // Grab the next key.
      String key = (String)en.nextElement();
      
      String value = (String)defaults.get(key);
      
      // Skips empty values, so a default can be suppressed by passing the key with an empty value.
      if(null != value && 0 != value.length()){
        // The separator goes only between pairs, so two entries give "a=1;b=2" with no trailing
        // semicolon.
        if(buf.length() > 0)
          buf.append(";");
        // Keys come out lower-cased; values are appended verbatim, with no quoting or escaping of
        // semicolons or equals signs.
        buf.append(key).append("=").append(value);
      }
    }

    return buf.toString();
  }
}
