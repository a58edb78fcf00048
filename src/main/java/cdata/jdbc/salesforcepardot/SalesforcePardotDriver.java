/*
 * Implements a JDBC driver that registers itself with DriverManager when the class loads and
 * accepts URLs that start with either of two driver prefixes, optionally preceded by one of the
 * schemes in PropertyMetadata.URL_SCHEMES. connect normalizes the names in the caller's Properties
 * and fills defaults, from scheme metadata or from literals in this file. It then overlays entries
 * parsed from the URL string and hands the table to ConnectionFactory, wrapping the resulting
 * ProviderConnection in the driver's connection class. getPropertyInfo reports the same property
 * set with descriptions and choices for tools. The static runtime key set through setRTK is shared
 * by every instance and is injected into each later connect that supplies none.
 */
package cdata.jdbc.salesforcepardot;

import AlvaTro.ProductInfo;
import AlvaTro.ProviderConnection;
import AlvaTro.PardotConnectorUtil;
import AlvaTro.ConnectionFactory;
import AlvaTro.LicenseManager;
import AlvaTro.LogCategory;
import AlvaTro.ConnectionUtil;
import AlvaTro.BaseDriver;
import AlvaTro.StringUtils;
import AlvaTro.Localization;
import AlvaTro.PropertyReader;
import AlvaTro.PropertyMetadata;
import AlvaTro.DriverUtil;
import AlvaTro.PropertyKey;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Property-name checking during connect goes through checkPropertyName, which comes from
 * BaseDriver rather than this class; the Driver contract methods are implemented here.
 */
public class SalesforcePardotDriver extends BaseDriver implements Driver {
	/**
	 * The array is indexed from 1 in acceptsURL, connect and getPropertyInfo, so entry 0 is never
	 * tried as a prefix. Every other entry may precede either driver prefix, joined with a colon,
	 * and in connect and getPropertyInfo it also selects which metadata table supplies defaults
	 * and descriptions.
	 */
	private static final String[] urlSchemes = PropertyMetadata.URL_SCHEMES;

	/**
	 * Static, so one value serves every driver instance and every thread in the class loader; null
	 * means no key has been set. connect reads it when building each connection's property table,
	 * and getRTK falls back to LicenseManager only while it is null.
	 */
	private static String runtimeKey = null;

	/**
	 * Holds no state; instances are created by the static initializer for DriverManager
	 * registration and by getRTK to obtain the class object.
	 */
	public SalesforcePardotDriver() throws SQLException {
	}
	
	/**
	 * Affects only connections created after the call: connect copies the current reference into
	 * each connection's property table, and strings are immutable, so earlier connections keep the
	 * key they started with. Passing null switches off the injection in connect and makes getRTK
	 * consult LicenseManager again.
	 */
	public static void setRTK(String key) {
		runtimeKey = key;
	}
	
	/**
	 * Result comes from the static key when one has been set; otherwise LicenseManager is queried
	 * with this class. The method never returns null: when neither source yields a key, the empty
	 * string is returned, so callers can test isEmpty() instead of checking for null.
	 */
	public static String getRTK() throws Exception {
		String key = runtimeKey;
		if (key == null) {
			// The instance exists only so that o.getClass() can be passed along; it is discarded
			// right after the lookup.
			SalesforcePardotDriver o = new SalesforcePardotDriver();
			key = LicenseManager.getRuntimeKey(14, o.getClass(), new int[]{0});
		}
		return (key == null) ? "" : key;
	}

	/**
	 * Delegates the check to LicenseManager and maps its integer result to a boolean: 0 gives true
	 * and any other code, negative or positive, gives false. The key is not stored, so a
	 * successful check does not change what getRTK or connect use.
	 */
	public static boolean checkRTK(String key) {
		int result = LicenseManager.checkRuntimeKey(14, null, key);
		return (result == 0) ? true : false;
	}
		
	static {
		// Runs once, during class initialization: the language is set before the first instance
		// exists, and the instance is then registered, so simply loading the class makes it
		// visible to DriverManager.getConnection.
		Localization.setLanguage("en");
		try {
			DriverManager.registerDriver(new SalesforcePardotDriver());
			}
		catch (Exception e) {
		}
	}
			
	/**
	 * Matching is case-insensitive because only the lower-cased copy is compared. Null or empty
	 * input returns false without reading anything else. The system property is read on every
	 * call, so changing it at runtime affects the next check without reloading the class; an
	 * absent property parses as false.
	 */
	public boolean acceptsURL(String url) throws SQLException {
		boolean useCDataPrefixOnly = Boolean.parseBoolean(StringUtils.getSystemProperty("cdata.jdbc.useCDataPrefixOnly", String.valueOf(false)));
		if (url == null || url.isEmpty()) {
			return false;
		}
		else {
			String tmpUrl = url.toLowerCase();
			// The flag only gates the bare short prefix. With the flag true, a URL starting
			// directly with the short prefix is rejected while one with the long prefix is still
			// accepted.
			if(tmpUrl.startsWith("jdbc:cdata:salesforcepardot:") || (!useCDataPrefixOnly && tmpUrl.startsWith("jdbc:salesforcepardot:"))){
				return true;
			}
			
			// Scheme-prefixed URLs are accepted with either driver prefix whatever the flag says,
			// so the flag has no effect on this loop. The first scheme whose combined prefix
			// matches ends the search with true.
			for(int i = 1; i < urlSchemes.length; i++) {
				if(tmpUrl.startsWith(urlSchemes[i] + ":"+ "jdbc:cdata:salesforcepardot:") || tmpUrl.startsWith(urlSchemes[i] + ":" + "jdbc:salesforcepardot:")) {
					return true;
				}
			}
			
		}
		return false;
	}

	/**
	 * Same as the two-argument form with an empty Properties, so only the URL string and the
	 * built-in or scheme defaults shape the connection.
	 */
	public Connection connect(String url) throws SQLException {
		return connect(url, new Properties());
	}

	/**
	 * Builds a fresh list on every call, so callers may change it freely. Names are already lower
	 * case. connect uses the list twice: to widen the set of names passed to checkPropertyName and
	 * to copy supplied values for these names into the connection table without any default.
	 * getPropertyInfo does not report them.
	 */
	private static ArrayList<String> getConnectionPropertyNames() {
		ArrayList<String> connectionPropertyNames = new ArrayList<String>();
			// The order of these additions does not affect the result, because both consumers
			// store the names in hash-based tables whose iteration order is unspecified.
			connectionPropertyNames.add("allowloadlocalinfile");
			connectionPropertyNames.add("allowlocalinfile");
			connectionPropertyNames.add("allownormalizebitasbool");
			connectionPropertyNames.add("allowreadonlycolumnsinupdate");
			connectionPropertyNames.add("appendzerosuffixtodecimal");
			connectionPropertyNames.add("booleanasbit");
			connectionPropertyNames.add("booleancolumnsize");
			connectionPropertyNames.add("cachecommandtimeout");
			connectionPropertyNames.add("cachedbhaspoolingenabled");
			connectionPropertyNames.add("cacheoptions");
			connectionPropertyNames.add("cacheschema");
			connectionPropertyNames.add("cachestatusconnection");
			connectionPropertyNames.add("cachestatusprovider");
			connectionPropertyNames.add("cachetransactionsize");
			connectionPropertyNames.add("charset");
			connectionPropertyNames.add("checkpromptmode");
			connectionPropertyNames.add("class");
			connectionPropertyNames.add("clientculture");
			connectionPropertyNames.add("connecttimeout");
			connectionPropertyNames.add("contentbidiformatstr");
			connectionPropertyNames.add("convertdatetimetogmt");
			connectionPropertyNames.add("culture");
			connectionPropertyNames.add("customizeddefaultcatalogname");
			connectionPropertyNames.add("customizeddefaultschemaname");
			connectionPropertyNames.add("customizedlog");
			connectionPropertyNames.add("database");
			connectionPropertyNames.add("datestringformat");
			connectionPropertyNames.add("datetimestringformat");
			connectionPropertyNames.add("dbtable");
			connectionPropertyNames.add("defaultbinarysize");
			connectionPropertyNames.add("defaultcolumnsize");
			connectionPropertyNames.add("defaultdecimalprecision");
			connectionPropertyNames.add("defaultdecimalscale");
			connectionPropertyNames.add("defaultlongvarcharcolumnsize");
			connectionPropertyNames.add("defaulttimestampscale");
			connectionPropertyNames.add("disabletelemetry");
			connectionPropertyNames.add("driver");
			connectionPropertyNames.add("driverconfigonly");
			connectionPropertyNames.add("emptydatevalue");
			connectionPropertyNames.add("enabledscripttypes");
			connectionPropertyNames.add("enableexecspschemaonlyquery");
			connectionPropertyNames.add("enableloosecriteriaevaluation");
			connectionPropertyNames.add("enablemultipesyncs");
			connectionPropertyNames.add("enablepowerbicriteriamodifier");
			connectionPropertyNames.add("encalgo");
			connectionPropertyNames.add("enciv");
			connectionPropertyNames.add("enckey");
			connectionPropertyNames.add("enckeylen");
			connectionPropertyNames.add("excludeembeddedschemas");
			connectionPropertyNames.add("executestoredprocforschema");
			connectionPropertyNames.add("fetchsize");
			connectionPropertyNames.add("hideconnectionstringinlog");
			connectionPropertyNames.add("hidecustomerdatainexceptions");
			connectionPropertyNames.add("hideproperties");
			connectionPropertyNames.add("identifierquotestring");
			connectionPropertyNames.add("ignorecolumndatatype");
			connectionPropertyNames.add("ignoretypeerrors");
			connectionPropertyNames.add("ignoretypes");
			connectionPropertyNames.add("includesynonyms");
			connectionPropertyNames.add("invariantdecimalstring");
			connectionPropertyNames.add("jar");
			connectionPropertyNames.add("javatruststorepassword");
			connectionPropertyNames.add("javatruststorepath");
			connectionPropertyNames.add("javatruststoreprovider");
			connectionPropertyNames.add("javatruststoretype");
			connectionPropertyNames.add("jdbcdriverclassname");
			connectionPropertyNames.add("jdbcurl");
			connectionPropertyNames.add("logprefix");
			connectionPropertyNames.add("maxbinarysize");
			connectionPropertyNames.add("maxkeycolumnsize");
			connectionPropertyNames.add("maxprecision");
			connectionPropertyNames.add("metadatabidiformatstr");
			connectionPropertyNames.add("minimumdatetime");
			connectionPropertyNames.add("oauthencryptkey");
			connectionPropertyNames.add("odadriverclass");
			connectionPropertyNames.add("odajndiname");
			connectionPropertyNames.add("odapassword");
			connectionPropertyNames.add("odapropertyconfigid");
			connectionPropertyNames.add("odaurl");
			connectionPropertyNames.add("odauser");
			connectionPropertyNames.add("oemkey");
			connectionPropertyNames.add("pli");
			connectionPropertyNames.add("preferreddateformats");
			connectionPropertyNames.add("preferredtimeformats");
			connectionPropertyNames.add("preloaddatalocation");
			connectionPropertyNames.add("prompt");
			connectionPropertyNames.add("providerpermissions");
			connectionPropertyNames.add("pwd");
			connectionPropertyNames.add("query");
			connectionPropertyNames.add("querycache");
			connectionPropertyNames.add("remarksreporting");
			connectionPropertyNames.add("replaceinvaliddateswithnull");
			connectionPropertyNames.add("replaceinvalidtypeswithnull");
			connectionPropertyNames.add("replicateignoredeletederrors");
			connectionPropertyNames.add("replicateinterval");
			connectionPropertyNames.add("replicatestartdate");
			connectionPropertyNames.add("reportmetadataexceptions");
			connectionPropertyNames.add("returncatalog");
			connectionPropertyNames.add("returnschema");
			connectionPropertyNames.add("returnviewsastables");
			connectionPropertyNames.add("schemacacheduration");
			connectionPropertyNames.add("scope");
			connectionPropertyNames.add("selectmethod");
			connectionPropertyNames.add("setbigstringtryclob");
			connectionPropertyNames.add("sqldbmsname");
			connectionPropertyNames.add("sslcert");
			connectionPropertyNames.add("supportaccesslinkedmode");
			connectionPropertyNames.add("supportenhancedsql");
			connectionPropertyNames.add("supportnativedatatype");
			connectionPropertyNames.add("supportscatalogsintabledefinitions");
			connectionPropertyNames.add("supportsschemasintabledefinitions");
			connectionPropertyNames.add("testpooledconnection");
			connectionPropertyNames.add("throwskeynotfound");
			connectionPropertyNames.add("timestringformat");
			connectionPropertyNames.add("transactionasbatch");
			connectionPropertyNames.add("uid");
			connectionPropertyNames.add("url");
			connectionPropertyNames.add("usecacheinaccesslinkedmode");
			connectionPropertyNames.add("usecolumnlabelascolumnname");
			connectionPropertyNames.add("useinternalsecurityapi");
			connectionPropertyNames.add("useplatformsslvalidator");
			connectionPropertyNames.add("useragent");
			connectionPropertyNames.add("username");
			connectionPropertyNames.add("userviewsschemaname");
			connectionPropertyNames.add("validatestoredprocedureparameters");
			connectionPropertyNames.add("webservertimeout");
	
		return connectionPropertyNames;
	}


	/**
	 * Returns null for URLs that acceptsURL rejects, which lets DriverManager go on to the next
	 * registered driver. Otherwise it builds two tables: props, which goes to ConnectionFactory,
	 * and connectionProps, the normalized copy of the caller's Properties, which goes to the
	 * connection through setDriver. Work before the try block is not rewrapped by its catch;
	 * anything thrown inside it is rethrown through DriverUtil.createException with only the
	 * original message.
	 */
	@SuppressWarnings("unchecked")
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
			
		// The set is used only as the argument to checkPropertyName; it does not decide which
		// values reach props. Names are lower case with spaces and underscores already removed,
		// matching the normalized form built below.
		HashSet<String> connectionProperties = new HashSet<String>();
		connectionProperties.add("archived");
		connectionProperties.add("authscheme");
		connectionProperties.add("autocache");
		connectionProperties.add("batchsize");
		connectionProperties.add("browsableschemas");
		connectionProperties.add("businessunitid");
		connectionProperties.add("cacheconnection");
		connectionProperties.add("cachedriver");
		connectionProperties.add("cachelocation");
		connectionProperties.add("cachemetadata");
		connectionProperties.add("cachetolerance");
		connectionProperties.add("callbackurl");
		connectionProperties.add("connectionlifetime");
		connectionProperties.add("connectonopen");
		connectionProperties.add("firewallpassword");
		connectionProperties.add("firewallport");
		connectionProperties.add("firewallserver");
		connectionProperties.add("firewalltype");
		connectionProperties.add("firewalluser");
		connectionProperties.add("includemessage");
		connectionProperties.add("initiateoauth");
		connectionProperties.add("isdemoaccount");
		connectionProperties.add("location");
		connectionProperties.add("logfile");
		connectionProperties.add("logmodules");
		connectionProperties.add("maxlogfilecount");
		connectionProperties.add("maxlogfilesize");
		connectionProperties.add("maxrows");
		connectionProperties.add("maxthreads");
		connectionProperties.add("oauthaccesstoken");
		connectionProperties.add("oauthclientid");
		connectionProperties.add("oauthclientsecret");
		connectionProperties.add("oauthexpiresin");
		connectionProperties.add("oauthgranttype");
		connectionProperties.add("oauthjwtcert");
		connectionProperties.add("oauthjwtcertpassword");
		connectionProperties.add("oauthjwtcertsubject");
		connectionProperties.add("oauthjwtcerttype");
		connectionProperties.add("oauthjwtissuer");
		connectionProperties.add("oauthjwtsubject");
		connectionProperties.add("oauthrefreshtoken");
		connectionProperties.add("oauthsettingslocation");
		connectionProperties.add("oauthtokentimestamp");
		connectionProperties.add("oauthverifier");
		connectionProperties.add("offline");
		connectionProperties.add("other");
		connectionProperties.add("pagesize");
		connectionProperties.add("password");
		connectionProperties.add("poolidletimeout");
		connectionProperties.add("poolmaxsize");
		connectionProperties.add("poolminsize");
		connectionProperties.add("poolwaittime");
		connectionProperties.add("proxyauthscheme");
		connectionProperties.add("proxyautodetect");
		connectionProperties.add("proxyexceptions");
		connectionProperties.add("proxypassword");
		connectionProperties.add("proxyport");
		connectionProperties.add("proxyserver");
		connectionProperties.add("proxyssltype");
		connectionProperties.add("proxyuser");
		connectionProperties.add("pseudocolumns");
		connectionProperties.add("readonly");
		connectionProperties.add("responsemode");
		connectionProperties.add("rtk");
		connectionProperties.add("schema");
		connectionProperties.add("securitytoken");
		connectionProperties.add("sslservercert");
		connectionProperties.add("tables");
		connectionProperties.add("timeout");
		connectionProperties.add("useconnectionpooling");
		connectionProperties.add("user");
		connectionProperties.add("userdefinedviews");
		connectionProperties.add("usesalesforcesandbox");
		connectionProperties.add("valuedelimiter");
		connectionProperties.add("verbosity");
		connectionProperties.add("views");
		// Adding the names from getConnectionPropertyNames makes the set the union of both lists;
		// a name present in both is kept once by the HashSet.
		for(String connectionProperty : getConnectionPropertyNames()){
			connectionProperties.add(connectionProperty);
		}
		

		// Stays null unless the URL begins with a scheme prefix. When it is non-null, supplied
		// values go straight into props and defaults come from the metadata rows instead of the
		// literal list further down.
		PropertyReader driverInfo = null;

		// Remains empty when the URL is exactly one of the prefixes, because the length checks
		// below then fail and the scheme loop matches nothing. The decoder and parser then receive
		// an empty string.
		String connectionString = "";
		boolean configOnly = false;
		// Tested before the plain long prefix, which is a prefix of this one. In the reverse order
		// the long-prefix branch would claim these URLs and leave "config:" at the front of the
		// connection string. For a URL with the config prefix followed by "User=a", the connection
		// string becomes "User=a" and configOnly is set.
		if (url.toLowerCase().startsWith("jdbc:cdata:salesforcepardot:config:")) {
			connectionString = url.substring("jdbc:cdata:salesforcepardot:config:".length());
			configOnly = true;
		} else if (url.toLowerCase().startsWith("jdbc:cdata:salesforcepardot:") && url.length() > "jdbc:cdata:salesforcepardot:".length()) {
			// The length check sends a URL that is exactly the long prefix to the scheme loop,
			// where it matches nothing, so the connection string stays empty.
			connectionString = url.substring("jdbc:cdata:salesforcepardot:".length());
		} else if (url.toLowerCase().startsWith("jdbc:salesforcepardot:") && url.length() > "jdbc:salesforcepardot:".length()) {
			connectionString = url.substring("jdbc:salesforcepardot:".length());
		} else {
			String tmpUrl = url.toLowerCase();
			// a URL prefixed with a scheme takes its defaults from that scheme's property metadata
			for(int i = 1; i < urlSchemes.length; i++) {
				// The short-prefix form is tested first for each scheme, and the loop breaks at
				// the first match, so a lower-indexed scheme wins when more than one would fit.
				String schemeUrl = urlSchemes[i] + ":" + "jdbc:salesforcepardot:";
				String schemeCDataUrl = urlSchemes[i] + ":" + "jdbc:cdata:salesforcepardot:";
				if (tmpUrl.startsWith(schemeUrl)) {
					connectionString = url.substring(schemeUrl.length());
					// The reader is a cursor over metadata rows. It is consumed once by the
					// default loop below, so it cannot be reused later in this call.
					driverInfo = PropertyMetadata.read(urlSchemes[i]);
					break;
				}
				if (tmpUrl.startsWith(schemeCDataUrl)) {
					connectionString = url.substring(schemeCDataUrl.length());
					driverInfo = PropertyMetadata.read(urlSchemes[i]);
					break;
				}
			}
		}
		// Keys are normalized, and values are the caller's raw objects, so an InputStream stays an
		// InputStream. Only info entries go here, never URL entries or defaults, and this is the
		// table the connection receives through setDriver.
		Properties connectionProps = new Properties();
		// props is what the connection is created from: supplied values plus defaults, with
		// runtime and config-only entries added later. suppliedProps records only what the caller
		// supplied through info and the URL string, and only suppliedProps is logged, so defaults never
		// show up in the connection log.
		Hashtable<String,Object> props = new Hashtable<String,Object>();
		Hashtable<String,Object> suppliedProps = new Hashtable<String,Object>();
		// When the factory already has an entry for this connection string, the info merge and all
		// defaults are skipped, so props ends up holding only the URL string's entries plus the
		// runtime key and config flag added later.
		if (ConnectionFactory.getInstance().lookup(connectionString) == null) {
			// Keys are cast to String, so info must hold string keys; java.util.Properties allows
			// other key types, and such keys would fail the cast here.
			for (Object loadKey : info.keySet()) {
				String key = (String)loadKey;
				// Normalization removes spaces and lower-cases the name. For example, "OAuth
				// Client Id" becomes "oauthclientid".
				String lowerKey = key.replace(" ", "").toLowerCase();
				// Names that start with "_persist_" keep all their underscores and skip
				// checkPropertyName. Other names lose every underscore, so "Auth_Scheme" becomes
				// "authscheme" and is checked against the known-name set.
				if (!lowerKey.startsWith("_persist_")) {
					lowerKey = lowerKey.replace("_", "");
					checkPropertyName(connectionProperties, lowerKey.toLowerCase());
				}
				// If two info keys normalize to the same name, such as "Auth Scheme" and
				// "auth_scheme", the one visited last wins. The visiting order of a Hashtable's
				// key set is unspecified, so which value survives is not fixed.
				connectionProps.put(lowerKey, info.get(key));
				suppliedProps.put(lowerKey, info.get(key));
				// On the scheme path every supplied key reaches props at once, even a name absent
				// from that scheme's metadata. The default path below adds only names it knows
				// about.
				if (driverInfo != null) {
					putValue(props, lowerKey, connectionProps.get(lowerKey));
				}
			}
			if (driverInfo != null) {
				// Column 0 of each row is the property name and column 3 its default. A supplied
				// value, already in props from putValue, is written again by putProperty under the
				// same key; otherwise the row's default is used.
				while (driverInfo.next()) {
					putProperty(props, driverInfo.getString(0), connectionProps, driverInfo.getString(0).toLowerCase(), driverInfo.getString(3));
				}
			} else {
				// The first argument is not stored; putProperty keys props by the fourth argument.
				// For example, an absent pagesize becomes "1000", while info "Page Size" = "500"
				// arrives as pagesize "500". These literals are separate from the defaults that
				// getPropertyInfo reports, so changing one does not change the other.
				putProperty(props, "Archived", connectionProps, "archived", "False");
				putProperty(props, "AuthScheme", connectionProps, "authscheme", "Auto");
				putProperty(props, "AutoCache", connectionProps, "autocache", "false");
				putProperty(props, "BatchSize", connectionProps, "batchsize", "0");
				putProperty(props, "BrowsableSchemas", connectionProps, "browsableschemas", "");
				putProperty(props, "BusinessUnitID", connectionProps, "businessunitid", "");
				putProperty(props, "CacheConnection", connectionProps, "cacheconnection", "");
				putProperty(props, "CacheDriver", connectionProps, "cachedriver", "");
				putProperty(props, "CacheLocation", connectionProps, "cachelocation", "%APPDATA%\\ExampleVendor\\SalesforcePardot Data Provider");
				putProperty(props, "CacheMetadata", connectionProps, "cachemetadata", "false");
				putProperty(props, "CacheTolerance", connectionProps, "cachetolerance", "600");
				putProperty(props, "CallbackURL", connectionProps, "callbackurl", "");
				putProperty(props, "ConnectionLifeTime", connectionProps, "connectionlifetime", "0");
				putProperty(props, "ConnectOnOpen", connectionProps, "connectonopen", "false");
				putProperty(props, "FirewallPassword", connectionProps, "firewallpassword", "");
				putProperty(props, "FirewallPort", connectionProps, "firewallport", "0");
				putProperty(props, "FirewallServer", connectionProps, "firewallserver", "");
				putProperty(props, "FirewallType", connectionProps, "firewalltype", "NONE");
				putProperty(props, "FirewallUser", connectionProps, "firewalluser", "");
				putProperty(props, "IncludeMessage", connectionProps, "includemessage", "true");
				putProperty(props, "InitiateOAuth", connectionProps, "initiateoauth", "OFF");
				putProperty(props, "IsDemoAccount", connectionProps, "isdemoaccount", "false");
				putProperty(props, "Location", connectionProps, "location", "%APPDATA%\\ExampleVendor\\SalesforcePardot Data Provider\\Schema");
				putProperty(props, "Logfile", connectionProps, "logfile", "");
				putProperty(props, "LogModules", connectionProps, "logmodules", "");
				putProperty(props, "MaxLogFileCount", connectionProps, "maxlogfilecount", "-1");
				putProperty(props, "MaxLogFileSize", connectionProps, "maxlogfilesize", "100MB");
				putProperty(props, "MaxRows", connectionProps, "maxrows", "-1");
				putProperty(props, "MaxThreads", connectionProps, "maxthreads", "5");
				putProperty(props, "OAuthAccessToken", connectionProps, "oauthaccesstoken", "");
				putProperty(props, "OAuthClientId", connectionProps, "oauthclientid", "");
				putProperty(props, "OAuthClientSecret", connectionProps, "oauthclientsecret", "");
				putProperty(props, "OAuthExpiresIn", connectionProps, "oauthexpiresin", "");
				putProperty(props, "OAuthGrantType", connectionProps, "oauthgranttype", "CODE");
				putProperty(props, "OAuthJWTCert", connectionProps, "oauthjwtcert", "");
				putProperty(props, "OAuthJWTCertPassword", connectionProps, "oauthjwtcertpassword", "");
				putProperty(props, "OAuthJWTCertSubject", connectionProps, "oauthjwtcertsubject", "*");
				putProperty(props, "OAuthJWTCertType", connectionProps, "oauthjwtcerttype", "USER");
				putProperty(props, "OAuthJWTIssuer", connectionProps, "oauthjwtissuer", "");
				putProperty(props, "OAuthJWTSubject", connectionProps, "oauthjwtsubject", "");
				putProperty(props, "OAuthRefreshToken", connectionProps, "oauthrefreshtoken", "");
				putProperty(props, "OAuthSettingsLocation", connectionProps, "oauthsettingslocation", "%APPDATA%\\ExampleVendor\\SalesforcePardot Data Provider\\OAuthSettings.txt");
				putProperty(props, "OAuthTokenTimestamp", connectionProps, "oauthtokentimestamp", "");
				putProperty(props, "OAuthVerifier", connectionProps, "oauthverifier", "");
				putProperty(props, "Offline", connectionProps, "offline", "false");
				putProperty(props, "Other", connectionProps, "other", "");
				putProperty(props, "Pagesize", connectionProps, "pagesize", "1000");
				putProperty(props, "Password", connectionProps, "password", "");
				putProperty(props, "PoolIdleTimeout", connectionProps, "poolidletimeout", "60");
				putProperty(props, "PoolMaxSize", connectionProps, "poolmaxsize", "100");
				putProperty(props, "PoolMinSize", connectionProps, "poolminsize", "1");
				putProperty(props, "PoolWaitTime", connectionProps, "poolwaittime", "60");
				putProperty(props, "ProxyAuthScheme", connectionProps, "proxyauthscheme", "BASIC");
				putProperty(props, "ProxyAutoDetect", connectionProps, "proxyautodetect", "False");
				putProperty(props, "ProxyExceptions", connectionProps, "proxyexceptions", "");
				putProperty(props, "ProxyPassword", connectionProps, "proxypassword", "");
				putProperty(props, "ProxyPort", connectionProps, "proxyport", "80");
				putProperty(props, "ProxyServer", connectionProps, "proxyserver", "");
				putProperty(props, "ProxySSLType", connectionProps, "proxyssltype", "AUTO");
				putProperty(props, "ProxyUser", connectionProps, "proxyuser", "");
				putProperty(props, "PseudoColumns", connectionProps, "pseudocolumns", "");
				putProperty(props, "Readonly", connectionProps, "readonly", "false");
				putProperty(props, "ResponseMode", connectionProps, "responsemode", "simple");
				// Because the default here is the empty string, rtk is present in props on this
				// path even when nobody supplied it. The runtime-key step after the URL merge
				// therefore has to treat an empty value as missing, not only an absent one.
				putProperty(props, "RTK", connectionProps, "rtk", "");
				// This default decides which schema a connection uses when none is supplied;
				// getPropertyInfo reports the same value through its own separate literal.
				putProperty(props, "Schema", connectionProps, "schema", "SalesforcePardotV5");
				putProperty(props, "SecurityToken", connectionProps, "securitytoken", "");
				putProperty(props, "SSLServerCert", connectionProps, "sslservercert", "");
				putProperty(props, "Tables", connectionProps, "tables", "");
				putProperty(props, "Timeout", connectionProps, "timeout", "60");
				putProperty(props, "UseConnectionPooling", connectionProps, "useconnectionpooling", "False");
				putProperty(props, "User", connectionProps, "user", "");
				putProperty(props, "UserDefinedViews", connectionProps, "userdefinedviews", "");
				putProperty(props, "UseSalesforceSandbox", connectionProps, "usesalesforcesandbox", "false");
				putProperty(props, "ValueDelimiter", connectionProps, "valuedelimiter", ",");
				putProperty(props, "Verbosity", connectionProps, "verbosity", "1");
				putProperty(props, "Views", connectionProps, "views", "");
			}
			// Passing null as the default means these extra names reach props only when the caller
			// supplied them. For example, info "FetchSize" = "100" becomes fetchsize "100" in
			// props, and with no such entry no fetchsize key is created.
			for (String name : getConnectionPropertyNames()) {
				putProperty(props, name, connectionProps, name.toLowerCase(), null);
			}
		}
		
		try {
			// The URL string is merged after info and the defaults, so for the same normalized
			// name the URL value wins. For example, info User=a and a URL string "User=b" leave
			// user as "b" in both props and suppliedProps. The string is decoded first, and the decoded
			// form is also what the factory receives below.
			String connectionStringDecrypted = DriverUtil.decodeConnectionString(connectionString);
			// URL keys go through the same normalization as info keys, so "Auth Scheme=OAuth" in
			// the URL and "auth_scheme" in info land on the same name.
			Hashtable<String,String> urlProps = ConnectionUtil.parseConnectionString(connectionStringDecrypted);
			for (Enumeration<String> ie = urlProps.keys(); ie.hasMoreElements();) {
				String lKey = ie.nextElement();
				String lValue = urlProps.get(lKey);
				// URL values are trimmed, so " 60 " becomes "60". Values from info are not
				// trimmed.
				lValue = lValue.trim();
				String lowerKey = lKey.replace(" ", "").toLowerCase();
				if (!lowerKey.startsWith("_persist_")) {
					lowerKey = lowerKey.replace("_", "");
					// Unlike the info loop, this call runs inside the try block, so anything it
					// throws reaches the caller rethrown through DriverUtil.createException.
					checkPropertyName(connectionProperties, lowerKey.toLowerCase());
				}
				// A URL value replaces whatever info or the defaults put under that name,
				// including an InputStream supplied through info, and it is always stored as a
				// String.
				props.put(lowerKey, lValue);
				suppliedProps.put(lowerKey, lValue);
			}
			// The static key fills rtk only when rtk is absent or empty; a key given in info or
			// the URL is kept. For example, with setRTK("k") and no rtk supplied, props gets rtk
			// "k"; on the default path the empty default rtk is replaced the same way.
			if(runtimeKey != null && (props.get("rtk") == null || props.get("rtk").toString().isEmpty()))
				props.put("rtk", runtimeKey);
			// Set only for URLs with the config prefix, and after the URL merge, so a
			// driverconfigonly entry in the connection string cannot turn the flag off for such
			// URLs.
			if (configOnly)
				props.put("DriverConfigOnly".toLowerCase(), "true");	
			
			// The factory receives the decoded connection string together with the fully merged
			// table, and its result is cast to ProviderConnection, which the wrapper below needs.
			ProviderConnection providerConnection = (ProviderConnection)ConnectionFactory.getInstance().create("JDBC Driver", connectionStringDecrypted, props);
			SalesforcePardotConnection conn = new SalesforcePardotConnection(providerConnection);
			// The wrapper gets connectionProps, meaning the caller's normalized info with raw
			// values, and not props, so defaults and URL entries are not part of what is handed
			// over here.
			conn.setDriver(this, connectionProps);
			// The wrapper keeps the URL exactly as passed, with its original case and with any
			// scheme or config prefix still in place.
			conn.setUrl(url);
			// Logging happens only when the provider connection has a log writer. Only
			// suppliedProps is walked, so defaults and the injected runtime key are never written
			// by this loop.
			if (providerConnection.getLogWriter() != null) {
				for (Enumeration<String> ie = suppliedProps.keys(); ie.hasMoreElements(); ) {
					String key = ie.nextElement();
					// Names that the provider marks as hidden are skipped entirely, so neither
					// their name nor their value reaches the log.
					if (providerConnection.isHiddenProperty(key)) {
						continue;
					}
					Object value = suppliedProps.get(key);
					// Non-string values, such as an InputStream from info, are turned into text
					// through StringUtils.valueToString before they are formatted.
					String valueStr = (value == null) ? "" : StringUtils.valueToString(value);
					if (key != null & key.equalsIgnoreCase("other")) {
						// The "other" property is reformatted by the provider before it is logged.
						valueStr = providerConnection.formatOtherProperties(valueStr);
					}
					// Each line is written at level 2 in the CONNECTION category, and formatForLog
					// receives the key, so the value's formatting may depend on which property it
					// belongs to.
					providerConnection.log(2, LogCategory.CONNECTION, "Connection Property: {0} = {1}", key, StringUtils.formatForLog(key, valueStr, ProductInfo.getContext()));
				}
			}
			return conn;
		} catch(Exception e) {
					throw DriverUtil.createException(e.getMessage());
		}
	}

	/**
	 * Fixed values: this driver always reports version 23.0.
	 */
	public int getMajorVersion() {
		return 23;
	}

	public int getMinorVersion() {
		return 0;
	}

	/**
	 * Reports the connection properties for the given URL. For a scheme-prefixed URL, the scheme's
	 * metadata answers and info and URL values are ignored. Otherwise every property in the fixed
	 * list below is reported, in that order: with the URL's value when the URL string names it,
	 * else with info's value, else with a built-in default. Entries in the URL that match no
	 * listed property are dropped.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		
		// A null info is replaced by an empty Properties, so every value falls back to a URL entry
		// or a default.
		if (info == null) {
			info = new Properties();
		}

		String connectionString = "";
		if (url.toLowerCase().startsWith("jdbc:cdata:salesforcepardot:") && url.length() > "jdbc:cdata:salesforcepardot:".length()) {
			connectionString = url.substring("jdbc:cdata:salesforcepardot:".length());
		} else if (url.toLowerCase().startsWith("jdbc:salesforcepardot:") && url.length() > "jdbc:salesforcepardot:".length()) {
			connectionString = url.substring("jdbc:salesforcepardot:".length());
		} else {
			String tmpUrl = url.toLowerCase();
			// Returns as soon as a scheme matches, so names, defaults, descriptions and choices
			// all come from that scheme's metadata rows.
			for(int i = 1; i < urlSchemes.length; i++) {
				if(tmpUrl.startsWith(urlSchemes[i] + ":"+ "jdbc:salesforcepardot:") || tmpUrl.startsWith(urlSchemes[i] + ":" + "jdbc:cdata:salesforcepardot:"))
					return buildPropertyInfo(PropertyMetadata.read(urlSchemes[i]));
			}
		}		
		
		Hashtable<String, String> connection = new Hashtable<String, String>();
		// This test is case-sensitive, so a URL whose prefix is written in upper or mixed case
		// leaves the connection table empty, and every property then reports its info value or
		// default.
		if (url != null && (url.startsWith("jdbc:salesforcepardot:")||url.startsWith("jdbc:cdata:salesforcepardot:"))) {
			try {
				String connectionStringDecrypted = DriverUtil.decodeConnectionString(connectionString);
				connection = ConnectionUtil.parseConnectionString(connectionStringDecrypted);
			} catch (Exception e) {
				// A failure while decoding or parsing the connection string is rethrown with only
				// its message, so no property list is returned for that URL.
				throw DriverUtil.createException(e.getMessage());
			}
		}
		
		// URL entries are keyed by their key with spaces removed and lower-cased, as the lookups below
		// use each property's lower-case name. URL entries that match no block below never reach
		// parms and are not returned.
		Hashtable<String, ConnectionProperty> props = new Hashtable<String, ConnectionProperty>();
		// Each URL entry keeps its original key as its name until a matching block below
		// overwrites the name; required is false and description and choices are null until then.
		for (Enumeration<String> ie = connection.keys(); ie.hasMoreElements();) {
			String lKey = ie.nextElement();
			String lValue = connection.get(lKey);
			lValue = lValue.trim();
			props.put(lKey.replace(" ", "").toLowerCase(), new ConnectionProperty(lKey, lValue, false, null, null));
		}
		// The order of additions to this list is the order of the returned array: AuthScheme first
		// and ValueDelimiter last.
		List<ConnectionProperty> parms = new ArrayList<ConnectionProperty>();
			String authSchemeName = "";
			String authSchemeValue = "";
			String authSchemeDescription = "";
			String[] authSchemeChoicesArray = new String[0];
			boolean authSchemeRequired = false;
			authSchemeName = "AuthScheme";
			// info is looked up by the lower-case name only, so info must use lower-case keys such
			// as "authscheme" for its value to appear. Properties.getProperty also ignores
			// non-String values, so an InputStream stored under that key reports "Auto".
			authSchemeValue = info.getProperty("authscheme", "Auto").toString();
			authSchemeDescription = "The type of authentication to use when connecting to Salesforce Marketing Cloud Account Engagement.";
			// The split yields four entries, so choices stays set. A list with a single entry
			// would be reported as null because of the length test below.
			authSchemeChoicesArray = "Auto,OAuth,OAuthPassword,OAuthJWT".split(",");
			authSchemeRequired = false;
			ConnectionProperty authSchemeProp = null;
			// A URL value takes precedence over info and the default: with "authscheme=OAuth" in
			// the URL, the reported value is "OAuth". The reused object's name is reset to
			// "AuthScheme", so the case used in the URL does not leak out.
			if (props.containsKey(authSchemeName.toLowerCase())) {
				authSchemeProp = props.get(authSchemeName.toLowerCase());
				authSchemeProp.description = authSchemeDescription;
				authSchemeProp.name = authSchemeName;
				authSchemeProp.required = authSchemeRequired;
				authSchemeProp.choices = (authSchemeChoicesArray.length == 1) ? null : authSchemeChoicesArray;
			} else {
				authSchemeProp = new ConnectionProperty(authSchemeName, authSchemeValue, authSchemeRequired, authSchemeDescription, (authSchemeChoicesArray.length == 1) ? null : authSchemeChoicesArray);
				}
				parms.add(authSchemeProp);
			String schemaName = "";
			String schemaValue = "";
			String schemaDescription = "";
			String[] schemaChoicesArray = new String[0];
			boolean schemaRequired = false;
			schemaName = "Schema";
			schemaValue = info.getProperty("schema", "SalesforcePardotV5").toString();
			schemaDescription = "Specify the Salesforce Marketing Cloud Account Engagement API version to use. SalesforcePardotV5 is the new rebuilt API.";
			schemaChoicesArray = "SalesforcePardotV3,SalesforcePardotV4,SalesforcePardotV5".split(",");
			// This property and BusinessUnitID are the only ones this method marks as required;
			// every other block passes false.
			schemaRequired = true;
			ConnectionProperty schemaProp = null;
			if (props.containsKey(schemaName.toLowerCase())) {
				schemaProp = props.get(schemaName.toLowerCase());
				schemaProp.description = schemaDescription;
				schemaProp.name = schemaName;
				schemaProp.required = schemaRequired;
				schemaProp.choices = (schemaChoicesArray.length == 1) ? null : schemaChoicesArray;
			} else {
				schemaProp = new ConnectionProperty(schemaName, schemaValue, schemaRequired, schemaDescription, (schemaChoicesArray.length == 1) ? null : schemaChoicesArray);
				}
				parms.add(schemaProp);
			String businessUnitIDName = "";
			String businessUnitIDValue = "";
			String businessUnitIDDescription = "";
			String[] businessUnitIDChoicesArray = new String[0];
			boolean businessUnitIDRequired = false;
				businessUnitIDName = "BusinessUnitID";
				businessUnitIDValue = info.getProperty("businessunitid", "").toString();
				businessUnitIDDescription = "Your Salesforce Marketing Cloud Account Engagement Business Unit ID (BU). Required when connecting via OAuth 2.0.";
				// Splitting the empty string returns a one-element array holding "", so the length
				// test reports choices as null. The same idiom marks every free-text property
				// below.
				businessUnitIDChoicesArray = "".split(",");
				// Marked required even though its default is blank, so a tool that checks required
				// fields will flag it when neither the URL nor info gives a value.
				businessUnitIDRequired = true;
				ConnectionProperty businessUnitIDProp = null;
				if (props.containsKey(businessUnitIDName.toLowerCase())) {
					businessUnitIDProp = props.get(businessUnitIDName.toLowerCase());
					businessUnitIDProp.description = businessUnitIDDescription;
					businessUnitIDProp.name = businessUnitIDName;
					businessUnitIDProp.required = businessUnitIDRequired;
					businessUnitIDProp.choices = (businessUnitIDChoicesArray.length == 1) ? null : businessUnitIDChoicesArray;
				} else {
					businessUnitIDProp = new ConnectionProperty(businessUnitIDName, businessUnitIDValue, businessUnitIDRequired, businessUnitIDDescription, (businessUnitIDChoicesArray.length == 1) ? null : businessUnitIDChoicesArray);
					}
					parms.add(businessUnitIDProp);
			String isDemoAccountName = "";
			String isDemoAccountValue = "";
			String isDemoAccountDescription = "";
			String[] isDemoAccountChoicesArray = new String[0];
			boolean isDemoAccountRequired = false;
				isDemoAccountName = "IsDemoAccount";
				isDemoAccountValue = info.getProperty("isdemoaccount", "false").toString();
				isDemoAccountDescription = "Whether the provided account is a demo account or not.";
				isDemoAccountChoicesArray = "".split(",");
				isDemoAccountRequired = false;
				ConnectionProperty isDemoAccountProp = null;
				if (props.containsKey(isDemoAccountName.toLowerCase())) {
					isDemoAccountProp = props.get(isDemoAccountName.toLowerCase());
					isDemoAccountProp.description = isDemoAccountDescription;
					isDemoAccountProp.name = isDemoAccountName;
					isDemoAccountProp.required = isDemoAccountRequired;
					isDemoAccountProp.choices = (isDemoAccountChoicesArray.length == 1) ? null : isDemoAccountChoicesArray;
				} else {
					isDemoAccountProp = new ConnectionProperty(isDemoAccountName, isDemoAccountValue, isDemoAccountRequired, isDemoAccountDescription, (isDemoAccountChoicesArray.length == 1) ? null : isDemoAccountChoicesArray);
					}
					parms.add(isDemoAccountProp);
			String useSalesforceSandboxName = "";
			String useSalesforceSandboxValue = "";
			String useSalesforceSandboxDescription = "";
			String[] useSalesforceSandboxChoicesArray = new String[0];
			boolean useSalesforceSandboxRequired = false;
				useSalesforceSandboxName = "UseSalesforceSandbox";
				useSalesforceSandboxValue = info.getProperty("usesalesforcesandbox", "false").toString();
				useSalesforceSandboxDescription = "A boolean determining if the connection should be made to a Salesforce sandbox account.";
				useSalesforceSandboxChoicesArray = "".split(",");
				useSalesforceSandboxRequired = false;
				ConnectionProperty useSalesforceSandboxProp = null;
				if (props.containsKey(useSalesforceSandboxName.toLowerCase())) {
					useSalesforceSandboxProp = props.get(useSalesforceSandboxName.toLowerCase());
					useSalesforceSandboxProp.description = useSalesforceSandboxDescription;
					useSalesforceSandboxProp.name = useSalesforceSandboxName;
					useSalesforceSandboxProp.required = useSalesforceSandboxRequired;
					useSalesforceSandboxProp.choices = (useSalesforceSandboxChoicesArray.length == 1) ? null : useSalesforceSandboxChoicesArray;
				} else {
					useSalesforceSandboxProp = new ConnectionProperty(useSalesforceSandboxName, useSalesforceSandboxValue, useSalesforceSandboxRequired, useSalesforceSandboxDescription, (useSalesforceSandboxChoicesArray.length == 1) ? null : useSalesforceSandboxChoicesArray);
					}
					parms.add(useSalesforceSandboxProp);
			String userName = "";
			String userValue = "";
			String userDescription = "";
			String[] userChoicesArray = new String[0];
			boolean userRequired = false;
				userName = "User";
				// Values for the user name and the password are reported as given, with no
				// masking; only the names gain a trailing space in the final loop.
				userValue = info.getProperty("user", "").toString();
				userDescription = "The user that is SSO-enabled.";
				userChoicesArray = "".split(",");
				userRequired = false;
				ConnectionProperty userProp = null;
				if (props.containsKey(userName.toLowerCase())) {
					userProp = props.get(userName.toLowerCase());
					userProp.description = userDescription;
					userProp.name = userName;
					userProp.required = userRequired;
					userProp.choices = (userChoicesArray.length == 1) ? null : userChoicesArray;
				} else {
					userProp = new ConnectionProperty(userName, userValue, userRequired, userDescription, (userChoicesArray.length == 1) ? null : userChoicesArray);
					}
					parms.add(userProp);
			String passwordName = "";
			String passwordValue = "";
			String passwordDescription = "";
			String[] passwordChoicesArray = new String[0];
			boolean passwordRequired = false;
				passwordName = "Password";
				passwordValue = info.getProperty("password", "").toString();
				passwordDescription = "The password of the user that is SSO-enabled.";
				passwordChoicesArray = "".split(",");
				passwordRequired = false;
				ConnectionProperty passwordProp = null;
				if (props.containsKey(passwordName.toLowerCase())) {
					passwordProp = props.get(passwordName.toLowerCase());
					passwordProp.description = passwordDescription;
					passwordProp.name = passwordName;
					passwordProp.required = passwordRequired;
					passwordProp.choices = (passwordChoicesArray.length == 1) ? null : passwordChoicesArray;
				} else {
					passwordProp = new ConnectionProperty(passwordName, passwordValue, passwordRequired, passwordDescription, (passwordChoicesArray.length == 1) ? null : passwordChoicesArray);
					}
					parms.add(passwordProp);
			String securityTokenName = "";
			String securityTokenValue = "";
			String securityTokenDescription = "";
			String[] securityTokenChoicesArray = new String[0];
			boolean securityTokenRequired = false;
				securityTokenName = "SecurityToken";
				securityTokenValue = info.getProperty("securitytoken", "").toString();
				securityTokenDescription = "The security token used to authenticate access to the Salesforce Marketing Cloud Account Engagement account.";
				securityTokenChoicesArray = "".split(",");
				securityTokenRequired = false;
				ConnectionProperty securityTokenProp = null;
				if (props.containsKey(securityTokenName.toLowerCase())) {
					securityTokenProp = props.get(securityTokenName.toLowerCase());
					securityTokenProp.description = securityTokenDescription;
					securityTokenProp.name = securityTokenName;
					securityTokenProp.required = securityTokenRequired;
					securityTokenProp.choices = (securityTokenChoicesArray.length == 1) ? null : securityTokenChoicesArray;
				} else {
					securityTokenProp = new ConnectionProperty(securityTokenName, securityTokenValue, securityTokenRequired, securityTokenDescription, (securityTokenChoicesArray.length == 1) ? null : securityTokenChoicesArray);
					}
					parms.add(securityTokenProp);
			String initiateOAuthName = "";
			String initiateOAuthValue = "";
			String initiateOAuthDescription = "";
			String[] initiateOAuthChoicesArray = new String[0];
			boolean initiateOAuthRequired = false;
			initiateOAuthName = "InitiateOAuth";
			initiateOAuthValue = info.getProperty("initiateoauth", "OFF").toString();
			initiateOAuthDescription = "Set this property to initiate the process to obtain or refresh the OAuth access token when you connect.";
			// Three choices. Values are not checked against the list, so a URL value outside it is
			// still reported unchanged.
			initiateOAuthChoicesArray = "OFF,GETANDREFRESH,REFRESH".split(",");
			initiateOAuthRequired = false;
				ConnectionProperty initiateOAuthProp = null;
				if (props.containsKey(initiateOAuthName.toLowerCase())) {
					initiateOAuthProp = props.get(initiateOAuthName.toLowerCase());
					initiateOAuthProp.description = initiateOAuthDescription;
					initiateOAuthProp.name = initiateOAuthName;
					initiateOAuthProp.required = initiateOAuthRequired;
					initiateOAuthProp.choices = (initiateOAuthChoicesArray.length == 1) ? null : initiateOAuthChoicesArray;
				} else {
					initiateOAuthProp = new ConnectionProperty(initiateOAuthName, initiateOAuthValue, initiateOAuthRequired, initiateOAuthDescription, (initiateOAuthChoicesArray.length == 1) ? null : initiateOAuthChoicesArray);
					}
					parms.add(initiateOAuthProp);
			String oAuthClientIdName = "";
			String oAuthClientIdValue = "";
			String oAuthClientIdDescription = "";
			String[] oAuthClientIdChoicesArray = new String[0];
			boolean oAuthClientIdRequired = false;
				oAuthClientIdName = "OAuthClientId";
				oAuthClientIdValue = info.getProperty("oauthclientid", "").toString();
				oAuthClientIdDescription = "The client Id assigned when you register your application with an OAuth authorization server.";
				oAuthClientIdChoicesArray = "".split(",");
				oAuthClientIdRequired = false;
				ConnectionProperty oAuthClientIdProp = null;
				if (props.containsKey(oAuthClientIdName.toLowerCase())) {
					oAuthClientIdProp = props.get(oAuthClientIdName.toLowerCase());
					oAuthClientIdProp.description = oAuthClientIdDescription;
					oAuthClientIdProp.name = oAuthClientIdName;
					oAuthClientIdProp.required = oAuthClientIdRequired;
					oAuthClientIdProp.choices = (oAuthClientIdChoicesArray.length == 1) ? null : oAuthClientIdChoicesArray;
				} else {
					oAuthClientIdProp = new ConnectionProperty(oAuthClientIdName, oAuthClientIdValue, oAuthClientIdRequired, oAuthClientIdDescription, (oAuthClientIdChoicesArray.length == 1) ? null : oAuthClientIdChoicesArray);
					}
					parms.add(oAuthClientIdProp);
			String oAuthClientSecretName = "";
			String oAuthClientSecretValue = "";
			String oAuthClientSecretDescription = "";
			String[] oAuthClientSecretChoicesArray = new String[0];
			boolean oAuthClientSecretRequired = false;
				oAuthClientSecretName = "OAuthClientSecret";
				oAuthClientSecretValue = info.getProperty("oauthclientsecret", "").toString();
				oAuthClientSecretDescription = "The client secret assigned when you register your application with an OAuth authorization server.";
				oAuthClientSecretChoicesArray = "".split(",");
				oAuthClientSecretRequired = false;
				ConnectionProperty oAuthClientSecretProp = null;
				if (props.containsKey(oAuthClientSecretName.toLowerCase())) {
					oAuthClientSecretProp = props.get(oAuthClientSecretName.toLowerCase());
					oAuthClientSecretProp.description = oAuthClientSecretDescription;
					oAuthClientSecretProp.name = oAuthClientSecretName;
					oAuthClientSecretProp.required = oAuthClientSecretRequired;
					oAuthClientSecretProp.choices = (oAuthClientSecretChoicesArray.length == 1) ? null : oAuthClientSecretChoicesArray;
				} else {
					oAuthClientSecretProp = new ConnectionProperty(oAuthClientSecretName, oAuthClientSecretValue, oAuthClientSecretRequired, oAuthClientSecretDescription, (oAuthClientSecretChoicesArray.length == 1) ? null : oAuthClientSecretChoicesArray);
					}
					parms.add(oAuthClientSecretProp);
			String oAuthAccessTokenName = "";
			String oAuthAccessTokenValue = "";
			String oAuthAccessTokenDescription = "";
			String[] oAuthAccessTokenChoicesArray = new String[0];
			boolean oAuthAccessTokenRequired = false;
				oAuthAccessTokenName = "OAuthAccessToken";
				oAuthAccessTokenValue = info.getProperty("oauthaccesstoken", "").toString();
				oAuthAccessTokenDescription = "The access token for connecting using OAuth.";
				oAuthAccessTokenChoicesArray = "".split(",");
				oAuthAccessTokenRequired = false;
				ConnectionProperty oAuthAccessTokenProp = null;
				if (props.containsKey(oAuthAccessTokenName.toLowerCase())) {
					oAuthAccessTokenProp = props.get(oAuthAccessTokenName.toLowerCase());
					oAuthAccessTokenProp.description = oAuthAccessTokenDescription;
					oAuthAccessTokenProp.name = oAuthAccessTokenName;
					oAuthAccessTokenProp.required = oAuthAccessTokenRequired;
					oAuthAccessTokenProp.choices = (oAuthAccessTokenChoicesArray.length == 1) ? null : oAuthAccessTokenChoicesArray;
				} else {
					oAuthAccessTokenProp = new ConnectionProperty(oAuthAccessTokenName, oAuthAccessTokenValue, oAuthAccessTokenRequired, oAuthAccessTokenDescription, (oAuthAccessTokenChoicesArray.length == 1) ? null : oAuthAccessTokenChoicesArray);
					}
					parms.add(oAuthAccessTokenProp);
			String oAuthSettingsLocationName = "";
			String oAuthSettingsLocationValue = "";
			String oAuthSettingsLocationDescription = "";
			String[] oAuthSettingsLocationChoicesArray = new String[0];
			boolean oAuthSettingsLocationRequired = false;
				oAuthSettingsLocationName = "OAuthSettingsLocation";
				// The same default path literal appears in connect's defaults as a separate
				// string, and both must be changed together to stay consistent.
				oAuthSettingsLocationValue = info.getProperty("oauthsettingslocation", "%APPDATA%\\ExampleVendor\\SalesforcePardot Data Provider\\OAuthSettings.txt").toString();
				oAuthSettingsLocationDescription = "The location of the settings file where OAuth values are saved when InitiateOAuth is set to GETANDREFRESH or REFRESH . Alternatively, you can hold this location in memory by specifying a value starting with 'memory://'.";
				oAuthSettingsLocationChoicesArray = "".split(",");
				oAuthSettingsLocationRequired = false;
				ConnectionProperty oAuthSettingsLocationProp = null;
				if (props.containsKey(oAuthSettingsLocationName.toLowerCase())) {
					oAuthSettingsLocationProp = props.get(oAuthSettingsLocationName.toLowerCase());
					oAuthSettingsLocationProp.description = oAuthSettingsLocationDescription;
					oAuthSettingsLocationProp.name = oAuthSettingsLocationName;
					oAuthSettingsLocationProp.required = oAuthSettingsLocationRequired;
					oAuthSettingsLocationProp.choices = (oAuthSettingsLocationChoicesArray.length == 1) ? null : oAuthSettingsLocationChoicesArray;
				} else {
					oAuthSettingsLocationProp = new ConnectionProperty(oAuthSettingsLocationName, oAuthSettingsLocationValue, oAuthSettingsLocationRequired, oAuthSettingsLocationDescription, (oAuthSettingsLocationChoicesArray.length == 1) ? null : oAuthSettingsLocationChoicesArray);
					}
					parms.add(oAuthSettingsLocationProp);
			String callbackurlName = "";
			String callbackurlValue = "";
			String callbackurlDescription = "";
			String[] callbackurlChoicesArray = new String[0];
			boolean callbackurlRequired = false;
				callbackurlName = "CallbackURL";
				callbackurlValue = info.getProperty("callbackurl", "").toString();
				callbackurlDescription = "The OAuth callback URL to return to when authenticating. This value must match the callback URL you specify in your app settings.";
				callbackurlChoicesArray = "".split(",");
				callbackurlRequired = false;
				ConnectionProperty callbackurlProp = null;
				if (props.containsKey(callbackurlName.toLowerCase())) {
					callbackurlProp = props.get(callbackurlName.toLowerCase());
					callbackurlProp.description = callbackurlDescription;
					callbackurlProp.name = callbackurlName;
					callbackurlProp.required = callbackurlRequired;
					callbackurlProp.choices = (callbackurlChoicesArray.length == 1) ? null : callbackurlChoicesArray;
				} else {
					callbackurlProp = new ConnectionProperty(callbackurlName, callbackurlValue, callbackurlRequired, callbackurlDescription, (callbackurlChoicesArray.length == 1) ? null : callbackurlChoicesArray);
					}
					parms.add(callbackurlProp);
			String oauthGrantTypeName = "";
			String oauthGrantTypeValue = "";
			String oauthGrantTypeDescription = "";
			String[] oauthGrantTypeChoicesArray = new String[0];
			boolean oauthGrantTypeRequired = false;
				oauthGrantTypeName = "OAuthGrantType";
				oauthGrantTypeValue = info.getProperty("oauthgranttype", "CODE").toString();
				oauthGrantTypeDescription = "The grant type for the OAuth flow.";
				// Two choices. A URL value such as "code" is reported exactly as written, in lower
				// case, because the value is never normalized against the list.
				oauthGrantTypeChoicesArray = "CODE,PASSWORD".split(",");
				oauthGrantTypeRequired = false;
				ConnectionProperty oauthGrantTypeProp = null;
				if (props.containsKey(oauthGrantTypeName.toLowerCase())) {
					oauthGrantTypeProp = props.get(oauthGrantTypeName.toLowerCase());
					oauthGrantTypeProp.description = oauthGrantTypeDescription;
					oauthGrantTypeProp.name = oauthGrantTypeName;
					oauthGrantTypeProp.required = oauthGrantTypeRequired;
					oauthGrantTypeProp.choices = (oauthGrantTypeChoicesArray.length == 1) ? null : oauthGrantTypeChoicesArray;
				} else {
					oauthGrantTypeProp = new ConnectionProperty(oauthGrantTypeName, oauthGrantTypeValue, oauthGrantTypeRequired, oauthGrantTypeDescription, (oauthGrantTypeChoicesArray.length == 1) ? null : oauthGrantTypeChoicesArray);
					}
					parms.add(oauthGrantTypeProp);
			String oauthVerifierName = "";
			String oauthVerifierValue = "";
			String oauthVerifierDescription = "";
			String[] oauthVerifierChoicesArray = new String[0];
			boolean oauthVerifierRequired = false;
				oauthVerifierName = "OAuthVerifier";
				oauthVerifierValue = info.getProperty("oauthverifier", "").toString();
				oauthVerifierDescription = "The verifier code returned from the OAuth authorization URL.";
				oauthVerifierChoicesArray = "".split(",");
				oauthVerifierRequired = false;
				ConnectionProperty oauthVerifierProp = null;
				if (props.containsKey(oauthVerifierName.toLowerCase())) {
					oauthVerifierProp = props.get(oauthVerifierName.toLowerCase());
					oauthVerifierProp.description = oauthVerifierDescription;
					oauthVerifierProp.name = oauthVerifierName;
					oauthVerifierProp.required = oauthVerifierRequired;
					oauthVerifierProp.choices = (oauthVerifierChoicesArray.length == 1) ? null : oauthVerifierChoicesArray;
				} else {
					oauthVerifierProp = new ConnectionProperty(oauthVerifierName, oauthVerifierValue, oauthVerifierRequired, oauthVerifierDescription, (oauthVerifierChoicesArray.length == 1) ? null : oauthVerifierChoicesArray);
					}
					parms.add(oauthVerifierProp);
			String oAuthRefreshTokenName = "";
			String oAuthRefreshTokenValue = "";
			String oAuthRefreshTokenDescription = "";
			String[] oAuthRefreshTokenChoicesArray = new String[0];
			boolean oAuthRefreshTokenRequired = false;
				oAuthRefreshTokenName = "OAuthRefreshToken";
				oAuthRefreshTokenValue = info.getProperty("oauthrefreshtoken", "").toString();
				oAuthRefreshTokenDescription = "The OAuth refresh token for the corresponding OAuth access token.";
				oAuthRefreshTokenChoicesArray = "".split(",");
				oAuthRefreshTokenRequired = false;
				ConnectionProperty oAuthRefreshTokenProp = null;
				if (props.containsKey(oAuthRefreshTokenName.toLowerCase())) {
					oAuthRefreshTokenProp = props.get(oAuthRefreshTokenName.toLowerCase());
					oAuthRefreshTokenProp.description = oAuthRefreshTokenDescription;
					oAuthRefreshTokenProp.name = oAuthRefreshTokenName;
					oAuthRefreshTokenProp.required = oAuthRefreshTokenRequired;
					oAuthRefreshTokenProp.choices = (oAuthRefreshTokenChoicesArray.length == 1) ? null : oAuthRefreshTokenChoicesArray;
				} else {
					oAuthRefreshTokenProp = new ConnectionProperty(oAuthRefreshTokenName, oAuthRefreshTokenValue, oAuthRefreshTokenRequired, oAuthRefreshTokenDescription, (oAuthRefreshTokenChoicesArray.length == 1) ? null : oAuthRefreshTokenChoicesArray);
					}
					parms.add(oAuthRefreshTokenProp);
			String oAuthExpiresInName = "";
			String oAuthExpiresInValue = "";
			String oAuthExpiresInDescription = "";
			String[] oAuthExpiresInChoicesArray = new String[0];
			boolean oAuthExpiresInRequired = false;
				oAuthExpiresInName = "OAuthExpiresIn";
				oAuthExpiresInValue = info.getProperty("oauthexpiresin", "").toString();
				oAuthExpiresInDescription = "The lifetime in seconds of the OAuth AccessToken.";
				oAuthExpiresInChoicesArray = "".split(",");
				oAuthExpiresInRequired = false;
				ConnectionProperty oAuthExpiresInProp = null;
				if (props.containsKey(oAuthExpiresInName.toLowerCase())) {
					oAuthExpiresInProp = props.get(oAuthExpiresInName.toLowerCase());
					oAuthExpiresInProp.description = oAuthExpiresInDescription;
					oAuthExpiresInProp.name = oAuthExpiresInName;
					oAuthExpiresInProp.required = oAuthExpiresInRequired;
					oAuthExpiresInProp.choices = (oAuthExpiresInChoicesArray.length == 1) ? null : oAuthExpiresInChoicesArray;
				} else {
					oAuthExpiresInProp = new ConnectionProperty(oAuthExpiresInName, oAuthExpiresInValue, oAuthExpiresInRequired, oAuthExpiresInDescription, (oAuthExpiresInChoicesArray.length == 1) ? null : oAuthExpiresInChoicesArray);
					}
					parms.add(oAuthExpiresInProp);
			String oAuthTokenTimestampName = "";
			String oAuthTokenTimestampValue = "";
			String oAuthTokenTimestampDescription = "";
			String[] oAuthTokenTimestampChoicesArray = new String[0];
			boolean oAuthTokenTimestampRequired = false;
				oAuthTokenTimestampName = "OAuthTokenTimestamp";
				oAuthTokenTimestampValue = info.getProperty("oauthtokentimestamp", "").toString();
				oAuthTokenTimestampDescription = "The Unix epoch timestamp in milliseconds when the current Access Token was created.";
				oAuthTokenTimestampChoicesArray = "".split(",");
				oAuthTokenTimestampRequired = false;
				ConnectionProperty oAuthTokenTimestampProp = null;
				if (props.containsKey(oAuthTokenTimestampName.toLowerCase())) {
					oAuthTokenTimestampProp = props.get(oAuthTokenTimestampName.toLowerCase());
					oAuthTokenTimestampProp.description = oAuthTokenTimestampDescription;
					oAuthTokenTimestampProp.name = oAuthTokenTimestampName;
					oAuthTokenTimestampProp.required = oAuthTokenTimestampRequired;
					oAuthTokenTimestampProp.choices = (oAuthTokenTimestampChoicesArray.length == 1) ? null : oAuthTokenTimestampChoicesArray;
				} else {
					oAuthTokenTimestampProp = new ConnectionProperty(oAuthTokenTimestampName, oAuthTokenTimestampValue, oAuthTokenTimestampRequired, oAuthTokenTimestampDescription, (oAuthTokenTimestampChoicesArray.length == 1) ? null : oAuthTokenTimestampChoicesArray);
					}
					parms.add(oAuthTokenTimestampProp);
			String oAuthJWTCertName = "";
			String oAuthJWTCertValue = "";
			String oAuthJWTCertDescription = "";
			String[] oAuthJWTCertChoicesArray = new String[0];
			boolean oAuthJWTCertRequired = false;
				oAuthJWTCertName = "OAuthJWTCert";
				oAuthJWTCertValue = info.getProperty("oauthjwtcert", "").toString();
				oAuthJWTCertDescription = "The JWT Certificate store.";
				oAuthJWTCertChoicesArray = "".split(",");
				oAuthJWTCertRequired = false;
				ConnectionProperty oAuthJWTCertProp = null;
				if (props.containsKey(oAuthJWTCertName.toLowerCase())) {
					oAuthJWTCertProp = props.get(oAuthJWTCertName.toLowerCase());
					oAuthJWTCertProp.description = oAuthJWTCertDescription;
					oAuthJWTCertProp.name = oAuthJWTCertName;
					oAuthJWTCertProp.required = oAuthJWTCertRequired;
					oAuthJWTCertProp.choices = (oAuthJWTCertChoicesArray.length == 1) ? null : oAuthJWTCertChoicesArray;
				} else {
					oAuthJWTCertProp = new ConnectionProperty(oAuthJWTCertName, oAuthJWTCertValue, oAuthJWTCertRequired, oAuthJWTCertDescription, (oAuthJWTCertChoicesArray.length == 1) ? null : oAuthJWTCertChoicesArray);
					}
					parms.add(oAuthJWTCertProp);
			String oAuthJWTCertTypeName = "";
			String oAuthJWTCertTypeValue = "";
			String oAuthJWTCertTypeDescription = "";
			String[] oAuthJWTCertTypeChoicesArray = new String[0];
			boolean oAuthJWTCertTypeRequired = false;
				oAuthJWTCertTypeName = "OAuthJWTCertType";
				oAuthJWTCertTypeValue = info.getProperty("oauthjwtcerttype", "USER").toString();
				oAuthJWTCertTypeDescription = "The type of key store containing the JWT Certificate.";
				// Splitting only on commas keeps the underscores inside names such as PEMKEY_FILE,
				// giving sixteen choices.
				oAuthJWTCertTypeChoicesArray = "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB".split(",");
				oAuthJWTCertTypeRequired = false;
				ConnectionProperty oAuthJWTCertTypeProp = null;
				if (props.containsKey(oAuthJWTCertTypeName.toLowerCase())) {
					oAuthJWTCertTypeProp = props.get(oAuthJWTCertTypeName.toLowerCase());
					oAuthJWTCertTypeProp.description = oAuthJWTCertTypeDescription;
					oAuthJWTCertTypeProp.name = oAuthJWTCertTypeName;
					oAuthJWTCertTypeProp.required = oAuthJWTCertTypeRequired;
					oAuthJWTCertTypeProp.choices = (oAuthJWTCertTypeChoicesArray.length == 1) ? null : oAuthJWTCertTypeChoicesArray;
				} else {
					oAuthJWTCertTypeProp = new ConnectionProperty(oAuthJWTCertTypeName, oAuthJWTCertTypeValue, oAuthJWTCertTypeRequired, oAuthJWTCertTypeDescription, (oAuthJWTCertTypeChoicesArray.length == 1) ? null : oAuthJWTCertTypeChoicesArray);
					}
					parms.add(oAuthJWTCertTypeProp);
			String oAuthJWTCertPasswordName = "";
			String oAuthJWTCertPasswordValue = "";
			String oAuthJWTCertPasswordDescription = "";
			String[] oAuthJWTCertPasswordChoicesArray = new String[0];
			boolean oAuthJWTCertPasswordRequired = false;
				oAuthJWTCertPasswordName = "OAuthJWTCertPassword";
				oAuthJWTCertPasswordValue = info.getProperty("oauthjwtcertpassword", "").toString();
				oAuthJWTCertPasswordDescription = "The password for the OAuth JWT certificate.";
				oAuthJWTCertPasswordChoicesArray = "".split(",");
				oAuthJWTCertPasswordRequired = false;
				ConnectionProperty oAuthJWTCertPasswordProp = null;
				if (props.containsKey(oAuthJWTCertPasswordName.toLowerCase())) {
					oAuthJWTCertPasswordProp = props.get(oAuthJWTCertPasswordName.toLowerCase());
					oAuthJWTCertPasswordProp.description = oAuthJWTCertPasswordDescription;
					oAuthJWTCertPasswordProp.name = oAuthJWTCertPasswordName;
					oAuthJWTCertPasswordProp.required = oAuthJWTCertPasswordRequired;
					oAuthJWTCertPasswordProp.choices = (oAuthJWTCertPasswordChoicesArray.length == 1) ? null : oAuthJWTCertPasswordChoicesArray;
				} else {
					oAuthJWTCertPasswordProp = new ConnectionProperty(oAuthJWTCertPasswordName, oAuthJWTCertPasswordValue, oAuthJWTCertPasswordRequired, oAuthJWTCertPasswordDescription, (oAuthJWTCertPasswordChoicesArray.length == 1) ? null : oAuthJWTCertPasswordChoicesArray);
					}
					parms.add(oAuthJWTCertPasswordProp);
			String oAuthJWTCertSubjectName = "";
			String oAuthJWTCertSubjectValue = "";
			String oAuthJWTCertSubjectDescription = "";
			String[] oAuthJWTCertSubjectChoicesArray = new String[0];
			boolean oAuthJWTCertSubjectRequired = false;
				oAuthJWTCertSubjectName = "OAuthJWTCertSubject";
				// The default is a single asterisk. The info lookup uses the same lower-case key
				// convention as every other block.
				oAuthJWTCertSubjectValue = info.getProperty("oauthjwtcertsubject", "*").toString();
				oAuthJWTCertSubjectDescription = "The subject of the OAuth JWT certificate.";
				oAuthJWTCertSubjectChoicesArray = "".split(",");
				oAuthJWTCertSubjectRequired = false;
				ConnectionProperty oAuthJWTCertSubjectProp = null;
				if (props.containsKey(oAuthJWTCertSubjectName.toLowerCase())) {
					oAuthJWTCertSubjectProp = props.get(oAuthJWTCertSubjectName.toLowerCase());
					oAuthJWTCertSubjectProp.description = oAuthJWTCertSubjectDescription;
					oAuthJWTCertSubjectProp.name = oAuthJWTCertSubjectName;
					oAuthJWTCertSubjectProp.required = oAuthJWTCertSubjectRequired;
					oAuthJWTCertSubjectProp.choices = (oAuthJWTCertSubjectChoicesArray.length == 1) ? null : oAuthJWTCertSubjectChoicesArray;
				} else {
					oAuthJWTCertSubjectProp = new ConnectionProperty(oAuthJWTCertSubjectName, oAuthJWTCertSubjectValue, oAuthJWTCertSubjectRequired, oAuthJWTCertSubjectDescription, (oAuthJWTCertSubjectChoicesArray.length == 1) ? null : oAuthJWTCertSubjectChoicesArray);
					}
					parms.add(oAuthJWTCertSubjectProp);
			String oAuthJWTIssuerName = "";
			String oAuthJWTIssuerValue = "";
			String oAuthJWTIssuerDescription = "";
			String[] oAuthJWTIssuerChoicesArray = new String[0];
			boolean oAuthJWTIssuerRequired = false;
				oAuthJWTIssuerName = "OAuthJWTIssuer";
				oAuthJWTIssuerValue = info.getProperty("oauthjwtissuer", "").toString();
				oAuthJWTIssuerDescription = "The issuer of the Java Web Token.";
				oAuthJWTIssuerChoicesArray = "".split(",");
				oAuthJWTIssuerRequired = false;
				ConnectionProperty oAuthJWTIssuerProp = null;
				if (props.containsKey(oAuthJWTIssuerName.toLowerCase())) {
					oAuthJWTIssuerProp = props.get(oAuthJWTIssuerName.toLowerCase());
					oAuthJWTIssuerProp.description = oAuthJWTIssuerDescription;
					oAuthJWTIssuerProp.name = oAuthJWTIssuerName;
					oAuthJWTIssuerProp.required = oAuthJWTIssuerRequired;
					oAuthJWTIssuerProp.choices = (oAuthJWTIssuerChoicesArray.length == 1) ? null : oAuthJWTIssuerChoicesArray;
				} else {
					oAuthJWTIssuerProp = new ConnectionProperty(oAuthJWTIssuerName, oAuthJWTIssuerValue, oAuthJWTIssuerRequired, oAuthJWTIssuerDescription, (oAuthJWTIssuerChoicesArray.length == 1) ? null : oAuthJWTIssuerChoicesArray);
					}
					parms.add(oAuthJWTIssuerProp);
			String oAuthJWTSubjectName = "";
			String oAuthJWTSubjectValue = "";
			String oAuthJWTSubjectDescription = "";
			String[] oAuthJWTSubjectChoicesArray = new String[0];
			boolean oAuthJWTSubjectRequired = false;
				oAuthJWTSubjectName = "OAuthJWTSubject";
				oAuthJWTSubjectValue = info.getProperty("oauthjwtsubject", "").toString();
				oAuthJWTSubjectDescription = "The user subject for which the application is requesting delegated access.";
				oAuthJWTSubjectChoicesArray = "".split(",");
				oAuthJWTSubjectRequired = false;
				ConnectionProperty oAuthJWTSubjectProp = null;
				if (props.containsKey(oAuthJWTSubjectName.toLowerCase())) {
					oAuthJWTSubjectProp = props.get(oAuthJWTSubjectName.toLowerCase());
					oAuthJWTSubjectProp.description = oAuthJWTSubjectDescription;
					oAuthJWTSubjectProp.name = oAuthJWTSubjectName;
					oAuthJWTSubjectProp.required = oAuthJWTSubjectRequired;
					oAuthJWTSubjectProp.choices = (oAuthJWTSubjectChoicesArray.length == 1) ? null : oAuthJWTSubjectChoicesArray;
				} else {
					oAuthJWTSubjectProp = new ConnectionProperty(oAuthJWTSubjectName, oAuthJWTSubjectValue, oAuthJWTSubjectRequired, oAuthJWTSubjectDescription, (oAuthJWTSubjectChoicesArray.length == 1) ? null : oAuthJWTSubjectChoicesArray);
					}
					parms.add(oAuthJWTSubjectProp);
			String sslServercertName = "";
			String sslServercertValue = "";
			String sslServercertDescription = "";
			String[] sslServercertChoicesArray = new String[0];
			boolean sslServercertRequired = false;
				sslServercertName = "SSLServerCert";
				sslServercertValue = info.getProperty("sslservercert", "").toString();
				sslServercertDescription = "The certificate to be accepted from the server when connecting using TLS/SSL.";
				sslServercertChoicesArray = "".split(",");
				sslServercertRequired = false;
				ConnectionProperty sslServercertProp = null;
				if (props.containsKey(sslServercertName.toLowerCase())) {
					sslServercertProp = props.get(sslServercertName.toLowerCase());
					sslServercertProp.description = sslServercertDescription;
					sslServercertProp.name = sslServercertName;
					sslServercertProp.required = sslServercertRequired;
					sslServercertProp.choices = (sslServercertChoicesArray.length == 1) ? null : sslServercertChoicesArray;
				} else {
					sslServercertProp = new ConnectionProperty(sslServercertName, sslServercertValue, sslServercertRequired, sslServercertDescription, (sslServercertChoicesArray.length == 1) ? null : sslServercertChoicesArray);
					}
					parms.add(sslServercertProp);
			String firewallTypeName = "";
			String firewallTypeValue = "";
			String firewallTypeDescription = "";
			String[] firewallTypeChoicesArray = new String[0];
			boolean firewallTypeRequired = false;
				firewallTypeName = "FirewallType";
				firewallTypeValue = info.getProperty("firewalltype", "NONE").toString();
				firewallTypeDescription = "The protocol used by a proxy-based firewall.";
				// Four choices, with NONE as the default; the default is one of the listed
				// choices, which is not true of every block.
				firewallTypeChoicesArray = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
				firewallTypeRequired = false;
				ConnectionProperty firewallTypeProp = null;
				if (props.containsKey(firewallTypeName.toLowerCase())) {
					firewallTypeProp = props.get(firewallTypeName.toLowerCase());
					firewallTypeProp.description = firewallTypeDescription;
					firewallTypeProp.name = firewallTypeName;
					firewallTypeProp.required = firewallTypeRequired;
					firewallTypeProp.choices = (firewallTypeChoicesArray.length == 1) ? null : firewallTypeChoicesArray;
				} else {
					firewallTypeProp = new ConnectionProperty(firewallTypeName, firewallTypeValue, firewallTypeRequired, firewallTypeDescription, (firewallTypeChoicesArray.length == 1) ? null : firewallTypeChoicesArray);
					}
					parms.add(firewallTypeProp);
			String firewallServerName = "";
			String firewallServerValue = "";
			String firewallServerDescription = "";
			String[] firewallServerChoicesArray = new String[0];
			boolean firewallServerRequired = false;
				firewallServerName = "FirewallServer";
				firewallServerValue = info.getProperty("firewallserver", "").toString();
				firewallServerDescription = "The name or IP address of a proxy-based firewall.";
				firewallServerChoicesArray = "".split(",");
				firewallServerRequired = false;
				ConnectionProperty firewallServerProp = null;
				if (props.containsKey(firewallServerName.toLowerCase())) {
					firewallServerProp = props.get(firewallServerName.toLowerCase());
					firewallServerProp.description = firewallServerDescription;
					firewallServerProp.name = firewallServerName;
					firewallServerProp.required = firewallServerRequired;
					firewallServerProp.choices = (firewallServerChoicesArray.length == 1) ? null : firewallServerChoicesArray;
				} else {
					firewallServerProp = new ConnectionProperty(firewallServerName, firewallServerValue, firewallServerRequired, firewallServerDescription, (firewallServerChoicesArray.length == 1) ? null : firewallServerChoicesArray);
					}
					parms.add(firewallServerProp);
			String firewallPortName = "";
			String firewallPortValue = "";
			String firewallPortDescription = "";
			String[] firewallPortChoicesArray = new String[0];
			boolean firewallPortRequired = false;
				firewallPortName = "FirewallPort";
				// Numbers are reported as strings, as DriverPropertyInfo.value is a String; the
				// default "0" is not parsed or range-checked here.
				firewallPortValue = info.getProperty("firewallport", "0").toString();
				firewallPortDescription = "The TCP port for a proxy-based firewall.";
				firewallPortChoicesArray = "".split(",");
				firewallPortRequired = false;
				ConnectionProperty firewallPortProp = null;
				if (props.containsKey(firewallPortName.toLowerCase())) {
					firewallPortProp = props.get(firewallPortName.toLowerCase());
					firewallPortProp.description = firewallPortDescription;
					firewallPortProp.name = firewallPortName;
					firewallPortProp.required = firewallPortRequired;
					firewallPortProp.choices = (firewallPortChoicesArray.length == 1) ? null : firewallPortChoicesArray;
				} else {
					firewallPortProp = new ConnectionProperty(firewallPortName, firewallPortValue, firewallPortRequired, firewallPortDescription, (firewallPortChoicesArray.length == 1) ? null : firewallPortChoicesArray);
					}
					parms.add(firewallPortProp);
			String firewallUserName = "";
			String firewallUserValue = "";
			String firewallUserDescription = "";
			String[] firewallUserChoicesArray = new String[0];
			boolean firewallUserRequired = false;
				firewallUserName = "FirewallUser";
				firewallUserValue = info.getProperty("firewalluser", "").toString();
				firewallUserDescription = "The user name to use to authenticate with a proxy-based firewall.";
				firewallUserChoicesArray = "".split(",");
				firewallUserRequired = false;
				ConnectionProperty firewallUserProp = null;
				if (props.containsKey(firewallUserName.toLowerCase())) {
					firewallUserProp = props.get(firewallUserName.toLowerCase());
					firewallUserProp.description = firewallUserDescription;
					firewallUserProp.name = firewallUserName;
					firewallUserProp.required = firewallUserRequired;
					firewallUserProp.choices = (firewallUserChoicesArray.length == 1) ? null : firewallUserChoicesArray;
				} else {
					firewallUserProp = new ConnectionProperty(firewallUserName, firewallUserValue, firewallUserRequired, firewallUserDescription, (firewallUserChoicesArray.length == 1) ? null : firewallUserChoicesArray);
					}
					parms.add(firewallUserProp);
			String firewallPasswordName = "";
			String firewallPasswordValue = "";
			String firewallPasswordDescription = "";
			String[] firewallPasswordChoicesArray = new String[0];
			boolean firewallPasswordRequired = false;
				firewallPasswordName = "FirewallPassword";
				firewallPasswordValue = info.getProperty("firewallpassword", "").toString();
				firewallPasswordDescription = "A password used to authenticate to a proxy-based firewall.";
				firewallPasswordChoicesArray = "".split(",");
				firewallPasswordRequired = false;
				ConnectionProperty firewallPasswordProp = null;
				if (props.containsKey(firewallPasswordName.toLowerCase())) {
					firewallPasswordProp = props.get(firewallPasswordName.toLowerCase());
					firewallPasswordProp.description = firewallPasswordDescription;
					firewallPasswordProp.name = firewallPasswordName;
					firewallPasswordProp.required = firewallPasswordRequired;
					firewallPasswordProp.choices = (firewallPasswordChoicesArray.length == 1) ? null : firewallPasswordChoicesArray;
				} else {
					firewallPasswordProp = new ConnectionProperty(firewallPasswordName, firewallPasswordValue, firewallPasswordRequired, firewallPasswordDescription, (firewallPasswordChoicesArray.length == 1) ? null : firewallPasswordChoicesArray);
					}
					parms.add(firewallPasswordProp);
			String proxyAutoDetectName = "";
			String proxyAutoDetectValue = "";
			String proxyAutoDetectDescription = "";
			String[] proxyAutoDetectChoicesArray = new String[0];
			boolean proxyAutoDetectRequired = false;
				proxyAutoDetectName = "ProxyAutoDetect";
				// The default is written "False" with a capital F, while several other boolean
				// defaults are "false"; each is reported exactly as written.
				proxyAutoDetectValue = info.getProperty("proxyautodetect", "False").toString();
				proxyAutoDetectDescription = "This indicates whether to use the system proxy settings or not. This takes precedence over other proxy settings, so you'll need to set ProxyAutoDetect to FALSE in order use custom proxy settings.";
				proxyAutoDetectChoicesArray = "".split(",");
				proxyAutoDetectRequired = false;
				ConnectionProperty proxyAutoDetectProp = null;
				if (props.containsKey(proxyAutoDetectName.toLowerCase())) {
					proxyAutoDetectProp = props.get(proxyAutoDetectName.toLowerCase());
					proxyAutoDetectProp.description = proxyAutoDetectDescription;
					proxyAutoDetectProp.name = proxyAutoDetectName;
					proxyAutoDetectProp.required = proxyAutoDetectRequired;
					proxyAutoDetectProp.choices = (proxyAutoDetectChoicesArray.length == 1) ? null : proxyAutoDetectChoicesArray;
				} else {
					proxyAutoDetectProp = new ConnectionProperty(proxyAutoDetectName, proxyAutoDetectValue, proxyAutoDetectRequired, proxyAutoDetectDescription, (proxyAutoDetectChoicesArray.length == 1) ? null : proxyAutoDetectChoicesArray);
					}
					parms.add(proxyAutoDetectProp);
			String proxyServerName = "";
			String proxyServerValue = "";
			String proxyServerDescription = "";
			String[] proxyServerChoicesArray = new String[0];
			boolean proxyServerRequired = false;
				proxyServerName = "ProxyServer";
				proxyServerValue = info.getProperty("proxyserver", "").toString();
				proxyServerDescription = "The hostname or IP address of a proxy to route HTTP traffic through.";
				proxyServerChoicesArray = "".split(",");
				proxyServerRequired = false;
				ConnectionProperty proxyServerProp = null;
				if (props.containsKey(proxyServerName.toLowerCase())) {
					proxyServerProp = props.get(proxyServerName.toLowerCase());
					proxyServerProp.description = proxyServerDescription;
					proxyServerProp.name = proxyServerName;
					proxyServerProp.required = proxyServerRequired;
					proxyServerProp.choices = (proxyServerChoicesArray.length == 1) ? null : proxyServerChoicesArray;
				} else {
					proxyServerProp = new ConnectionProperty(proxyServerName, proxyServerValue, proxyServerRequired, proxyServerDescription, (proxyServerChoicesArray.length == 1) ? null : proxyServerChoicesArray);
					}
					parms.add(proxyServerProp);
			String proxyPortName = "";
			String proxyPortValue = "";
			String proxyPortDescription = "";
			String[] proxyPortChoicesArray = new String[0];
			boolean proxyPortRequired = false;
				proxyPortName = "ProxyPort";
				proxyPortValue = info.getProperty("proxyport", "80").toString();
				proxyPortDescription = "The TCP port the ProxyServer proxy is running on.";
				proxyPortChoicesArray = "".split(",");
				proxyPortRequired = false;
				ConnectionProperty proxyPortProp = null;
				if (props.containsKey(proxyPortName.toLowerCase())) {
					proxyPortProp = props.get(proxyPortName.toLowerCase());
					proxyPortProp.description = proxyPortDescription;
					proxyPortProp.name = proxyPortName;
					proxyPortProp.required = proxyPortRequired;
					proxyPortProp.choices = (proxyPortChoicesArray.length == 1) ? null : proxyPortChoicesArray;
				} else {
					proxyPortProp = new ConnectionProperty(proxyPortName, proxyPortValue, proxyPortRequired, proxyPortDescription, (proxyPortChoicesArray.length == 1) ? null : proxyPortChoicesArray);
					}
					parms.add(proxyPortProp);
			String proxyAuthSchemeName = "";
			String proxyAuthSchemeValue = "";
			String proxyAuthSchemeDescription = "";
			String[] proxyAuthSchemeChoicesArray = new String[0];
			boolean proxyAuthSchemeRequired = false;
				proxyAuthSchemeName = "ProxyAuthScheme";
				proxyAuthSchemeValue = info.getProperty("proxyauthscheme", "BASIC").toString();
				proxyAuthSchemeDescription = "The authentication type to use to authenticate to the ProxyServer proxy.";
				// Six choices for the proxy authentication type, with BASIC as the default.
				proxyAuthSchemeChoicesArray = "BASIC,DIGEST,NONE,NEGOTIATE,NTLM,PROPRIETARY".split(",");
				proxyAuthSchemeRequired = false;
				ConnectionProperty proxyAuthSchemeProp = null;
				if (props.containsKey(proxyAuthSchemeName.toLowerCase())) {
					proxyAuthSchemeProp = props.get(proxyAuthSchemeName.toLowerCase());
					proxyAuthSchemeProp.description = proxyAuthSchemeDescription;
					proxyAuthSchemeProp.name = proxyAuthSchemeName;
					proxyAuthSchemeProp.required = proxyAuthSchemeRequired;
					proxyAuthSchemeProp.choices = (proxyAuthSchemeChoicesArray.length == 1) ? null : proxyAuthSchemeChoicesArray;
				} else {
					proxyAuthSchemeProp = new ConnectionProperty(proxyAuthSchemeName, proxyAuthSchemeValue, proxyAuthSchemeRequired, proxyAuthSchemeDescription, (proxyAuthSchemeChoicesArray.length == 1) ? null : proxyAuthSchemeChoicesArray);
					}
					parms.add(proxyAuthSchemeProp);
			String proxyUserName = "";
			String proxyUserValue = "";
			String proxyUserDescription = "";
			String[] proxyUserChoicesArray = new String[0];
			boolean proxyUserRequired = false;
				proxyUserName = "ProxyUser";
				proxyUserValue = info.getProperty("proxyuser", "").toString();
				proxyUserDescription = "A user name to be used to authenticate to the ProxyServer proxy.";
				proxyUserChoicesArray = "".split(",");
				proxyUserRequired = false;
				ConnectionProperty proxyUserProp = null;
				if (props.containsKey(proxyUserName.toLowerCase())) {
					proxyUserProp = props.get(proxyUserName.toLowerCase());
					proxyUserProp.description = proxyUserDescription;
					proxyUserProp.name = proxyUserName;
					proxyUserProp.required = proxyUserRequired;
					proxyUserProp.choices = (proxyUserChoicesArray.length == 1) ? null : proxyUserChoicesArray;
				} else {
					proxyUserProp = new ConnectionProperty(proxyUserName, proxyUserValue, proxyUserRequired, proxyUserDescription, (proxyUserChoicesArray.length == 1) ? null : proxyUserChoicesArray);
					}
					parms.add(proxyUserProp);
			String proxyPasswordName = "";
			String proxyPasswordValue = "";
			String proxyPasswordDescription = "";
			String[] proxyPasswordChoicesArray = new String[0];
			boolean proxyPasswordRequired = false;
				proxyPasswordName = "ProxyPassword";
				proxyPasswordValue = info.getProperty("proxypassword", "").toString();
				proxyPasswordDescription = "A password to be used to authenticate to the ProxyServer proxy.";
				proxyPasswordChoicesArray = "".split(",");
				proxyPasswordRequired = false;
				ConnectionProperty proxyPasswordProp = null;
				if (props.containsKey(proxyPasswordName.toLowerCase())) {
					proxyPasswordProp = props.get(proxyPasswordName.toLowerCase());
					proxyPasswordProp.description = proxyPasswordDescription;
					proxyPasswordProp.name = proxyPasswordName;
					proxyPasswordProp.required = proxyPasswordRequired;
					proxyPasswordProp.choices = (proxyPasswordChoicesArray.length == 1) ? null : proxyPasswordChoicesArray;
				} else {
					proxyPasswordProp = new ConnectionProperty(proxyPasswordName, proxyPasswordValue, proxyPasswordRequired, proxyPasswordDescription, (proxyPasswordChoicesArray.length == 1) ? null : proxyPasswordChoicesArray);
					}
					parms.add(proxyPasswordProp);
			String proxySSLTypeName = "";
			String proxySSLTypeValue = "";
			String proxySSLTypeDescription = "";
			String[] proxySSLTypeChoicesArray = new String[0];
			boolean proxySSLTypeRequired = false;
				proxySSLTypeName = "ProxySSLType";
				proxySSLTypeValue = info.getProperty("proxyssltype", "AUTO").toString();
				proxySSLTypeDescription = "The SSL type to use when connecting to the ProxyServer proxy.";
				// Four choices for the proxy SSL type, with AUTO as the default.
				proxySSLTypeChoicesArray = "AUTO,ALWAYS,NEVER,TUNNEL".split(",");
				proxySSLTypeRequired = false;
				ConnectionProperty proxySSLTypeProp = null;
				if (props.containsKey(proxySSLTypeName.toLowerCase())) {
					proxySSLTypeProp = props.get(proxySSLTypeName.toLowerCase());
					proxySSLTypeProp.description = proxySSLTypeDescription;
					proxySSLTypeProp.name = proxySSLTypeName;
					proxySSLTypeProp.required = proxySSLTypeRequired;
					proxySSLTypeProp.choices = (proxySSLTypeChoicesArray.length == 1) ? null : proxySSLTypeChoicesArray;
				} else {
					proxySSLTypeProp = new ConnectionProperty(proxySSLTypeName, proxySSLTypeValue, proxySSLTypeRequired, proxySSLTypeDescription, (proxySSLTypeChoicesArray.length == 1) ? null : proxySSLTypeChoicesArray);
					}
					parms.add(proxySSLTypeProp);
			String proxyExceptionsName = "";
			String proxyExceptionsValue = "";
			String proxyExceptionsDescription = "";
			String[] proxyExceptionsChoicesArray = new String[0];
			boolean proxyExceptionsRequired = false;
				proxyExceptionsName = "ProxyExceptions";
				proxyExceptionsValue = info.getProperty("proxyexceptions", "").toString();
				proxyExceptionsDescription = "A semicolon separated list of destination hostnames or IPs that are exempt from connecting through the ProxyServer .";
				proxyExceptionsChoicesArray = "".split(",");
				proxyExceptionsRequired = false;
				ConnectionProperty proxyExceptionsProp = null;
				if (props.containsKey(proxyExceptionsName.toLowerCase())) {
					proxyExceptionsProp = props.get(proxyExceptionsName.toLowerCase());
					proxyExceptionsProp.description = proxyExceptionsDescription;
					proxyExceptionsProp.name = proxyExceptionsName;
					proxyExceptionsProp.required = proxyExceptionsRequired;
					proxyExceptionsProp.choices = (proxyExceptionsChoicesArray.length == 1) ? null : proxyExceptionsChoicesArray;
				} else {
					proxyExceptionsProp = new ConnectionProperty(proxyExceptionsName, proxyExceptionsValue, proxyExceptionsRequired, proxyExceptionsDescription, (proxyExceptionsChoicesArray.length == 1) ? null : proxyExceptionsChoicesArray);
					}
					parms.add(proxyExceptionsProp);
			String logfileName = "";
			String logfileValue = "";
			String logfileDescription = "";
			String[] logfileChoicesArray = new String[0];
			boolean logfileRequired = false;
				logfileName = "Logfile";
				logfileValue = info.getProperty("logfile", "").toString();
				logfileDescription = "A filepath which designates the name and location of the log file.";
				logfileChoicesArray = "".split(",");
				logfileRequired = false;
				ConnectionProperty logfileProp = null;
				if (props.containsKey(logfileName.toLowerCase())) {
					logfileProp = props.get(logfileName.toLowerCase());
					logfileProp.description = logfileDescription;
					logfileProp.name = logfileName;
					logfileProp.required = logfileRequired;
					logfileProp.choices = (logfileChoicesArray.length == 1) ? null : logfileChoicesArray;
				} else {
					logfileProp = new ConnectionProperty(logfileName, logfileValue, logfileRequired, logfileDescription, (logfileChoicesArray.length == 1) ? null : logfileChoicesArray);
					}
					parms.add(logfileProp);
			String verbosityName = "";
			String verbosityValue = "";
			String verbosityDescription = "";
			String[] verbosityChoicesArray = new String[0];
			boolean verbosityRequired = false;
				verbosityName = "Verbosity";
				// Reported as the string "1"; nothing in this method limits the level to a range.
				verbosityValue = info.getProperty("verbosity", "1").toString();
				verbosityDescription = "The verbosity level that determines the amount of detail included in the log file.";
				verbosityChoicesArray = "".split(",");
				verbosityRequired = false;
				ConnectionProperty verbosityProp = null;
				if (props.containsKey(verbosityName.toLowerCase())) {
					verbosityProp = props.get(verbosityName.toLowerCase());
					verbosityProp.description = verbosityDescription;
					verbosityProp.name = verbosityName;
					verbosityProp.required = verbosityRequired;
					verbosityProp.choices = (verbosityChoicesArray.length == 1) ? null : verbosityChoicesArray;
				} else {
					verbosityProp = new ConnectionProperty(verbosityName, verbosityValue, verbosityRequired, verbosityDescription, (verbosityChoicesArray.length == 1) ? null : verbosityChoicesArray);
					}
					parms.add(verbosityProp);
			String logModulesName = "";
			String logModulesValue = "";
			String logModulesDescription = "";
			String[] logModulesChoicesArray = new String[0];
			boolean logModulesRequired = false;
				logModulesName = "LogModules";
				logModulesValue = info.getProperty("logmodules", "").toString();
				logModulesDescription = "Core modules to be included in the log file.";
				logModulesChoicesArray = "".split(",");
				logModulesRequired = false;
				ConnectionProperty logModulesProp = null;
				if (props.containsKey(logModulesName.toLowerCase())) {
					logModulesProp = props.get(logModulesName.toLowerCase());
					logModulesProp.description = logModulesDescription;
					logModulesProp.name = logModulesName;
					logModulesProp.required = logModulesRequired;
					logModulesProp.choices = (logModulesChoicesArray.length == 1) ? null : logModulesChoicesArray;
				} else {
					logModulesProp = new ConnectionProperty(logModulesName, logModulesValue, logModulesRequired, logModulesDescription, (logModulesChoicesArray.length == 1) ? null : logModulesChoicesArray);
					}
					parms.add(logModulesProp);
			String maxlogfilesizeName = "";
			String maxlogfilesizeValue = "";
			String maxlogfilesizeDescription = "";
			String[] maxlogfilesizeChoicesArray = new String[0];
			boolean maxlogfilesizeRequired = false;
				maxlogfilesizeName = "MaxLogFileSize";
				maxlogfilesizeValue = info.getProperty("maxlogfilesize", "100MB").toString();
				maxlogfilesizeDescription = "A string specifying the maximum size in bytes for a log file (for example, 10 MB).";
				maxlogfilesizeChoicesArray = "".split(",");
				maxlogfilesizeRequired = false;
				ConnectionProperty maxlogfilesizeProp = null;
				if (props.containsKey(maxlogfilesizeName.toLowerCase())) {
					maxlogfilesizeProp = props.get(maxlogfilesizeName.toLowerCase());
					maxlogfilesizeProp.description = maxlogfilesizeDescription;
					maxlogfilesizeProp.name = maxlogfilesizeName;
					maxlogfilesizeProp.required = maxlogfilesizeRequired;
					maxlogfilesizeProp.choices = (maxlogfilesizeChoicesArray.length == 1) ? null : maxlogfilesizeChoicesArray;
				} else {
					maxlogfilesizeProp = new ConnectionProperty(maxlogfilesizeName, maxlogfilesizeValue, maxlogfilesizeRequired, maxlogfilesizeDescription, (maxlogfilesizeChoicesArray.length == 1) ? null : maxlogfilesizeChoicesArray);
					}
					parms.add(maxlogfilesizeProp);
			String maxlogfilecountName = "";
			String maxlogfilecountValue = "";
			String maxlogfilecountDescription = "";
			String[] maxlogfilecountChoicesArray = new String[0];
			boolean maxlogfilecountRequired = false;
				maxlogfilecountName = "MaxLogFileCount";
				// The default "-1" is passed through as text, the same as every other default
				// here.
				maxlogfilecountValue = info.getProperty("maxlogfilecount", "-1").toString();
				maxlogfilecountDescription = "A string specifying the maximum file count of log files.";
				maxlogfilecountChoicesArray = "".split(",");
				maxlogfilecountRequired = false;
				ConnectionProperty maxlogfilecountProp = null;
				if (props.containsKey(maxlogfilecountName.toLowerCase())) {
					maxlogfilecountProp = props.get(maxlogfilecountName.toLowerCase());
					maxlogfilecountProp.description = maxlogfilecountDescription;
					maxlogfilecountProp.name = maxlogfilecountName;
					maxlogfilecountProp.required = maxlogfilecountRequired;
					maxlogfilecountProp.choices = (maxlogfilecountChoicesArray.length == 1) ? null : maxlogfilecountChoicesArray;
				} else {
					maxlogfilecountProp = new ConnectionProperty(maxlogfilecountName, maxlogfilecountValue, maxlogfilecountRequired, maxlogfilecountDescription, (maxlogfilecountChoicesArray.length == 1) ? null : maxlogfilecountChoicesArray);
					}
					parms.add(maxlogfilecountProp);
			String locationName = "";
			String locationValue = "";
			String locationDescription = "";
			String[] locationChoicesArray = new String[0];
			boolean locationRequired = false;
				locationName = "Location";
				// When the URL contains a location entry, that value replaces this default path
				// entirely; the two are never combined.
				locationValue = info.getProperty("location", "%APPDATA%\\ExampleVendor\\SalesforcePardot Data Provider\\Schema").toString();
				locationDescription = "A path to the directory that contains the schema files defining tables, views, and stored procedures.";
				locationChoicesArray = "".split(",");
				locationRequired = false;
				ConnectionProperty locationProp = null;
				if (props.containsKey(locationName.toLowerCase())) {
					locationProp = props.get(locationName.toLowerCase());
					locationProp.description = locationDescription;
					locationProp.name = locationName;
					locationProp.required = locationRequired;
					locationProp.choices = (locationChoicesArray.length == 1) ? null : locationChoicesArray;
				} else {
					locationProp = new ConnectionProperty(locationName, locationValue, locationRequired, locationDescription, (locationChoicesArray.length == 1) ? null : locationChoicesArray);
					}
					parms.add(locationProp);
			String browsableSchemasName = "";
			String browsableSchemasValue = "";
			String browsableSchemasDescription = "";
			String[] browsableSchemasChoicesArray = new String[0];
			boolean browsableSchemasRequired = false;
				browsableSchemasName = "BrowsableSchemas";
				browsableSchemasValue = info.getProperty("browsableschemas", "").toString();
				// The description's example lists several names joined by commas, but choices
				// stays null because the choices literal is empty, not this value.
				browsableSchemasDescription = "This property restricts the schemas reported to a subset of the available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC.";
				browsableSchemasChoicesArray = "".split(",");
				browsableSchemasRequired = false;
				ConnectionProperty browsableSchemasProp = null;
				if (props.containsKey(browsableSchemasName.toLowerCase())) {
					browsableSchemasProp = props.get(browsableSchemasName.toLowerCase());
					browsableSchemasProp.description = browsableSchemasDescription;
					browsableSchemasProp.name = browsableSchemasName;
					browsableSchemasProp.required = browsableSchemasRequired;
					browsableSchemasProp.choices = (browsableSchemasChoicesArray.length == 1) ? null : browsableSchemasChoicesArray;
				} else {
					browsableSchemasProp = new ConnectionProperty(browsableSchemasName, browsableSchemasValue, browsableSchemasRequired, browsableSchemasDescription, (browsableSchemasChoicesArray.length == 1) ? null : browsableSchemasChoicesArray);
					}
					parms.add(browsableSchemasProp);
			String tablesName = "";
			String tablesValue = "";
			String tablesDescription = "";
			String[] tablesChoicesArray = new String[0];
			boolean tablesRequired = false;
				tablesName = "Tables";
				tablesValue = info.getProperty("tables", "").toString();
				tablesDescription = "This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.";
				tablesChoicesArray = "".split(",");
				tablesRequired = false;
				ConnectionProperty tablesProp = null;
				if (props.containsKey(tablesName.toLowerCase())) {
					tablesProp = props.get(tablesName.toLowerCase());
					tablesProp.description = tablesDescription;
					tablesProp.name = tablesName;
					tablesProp.required = tablesRequired;
					tablesProp.choices = (tablesChoicesArray.length == 1) ? null : tablesChoicesArray;
				} else {
					tablesProp = new ConnectionProperty(tablesName, tablesValue, tablesRequired, tablesDescription, (tablesChoicesArray.length == 1) ? null : tablesChoicesArray);
					}
					parms.add(tablesProp);
			String viewsName = "";
			String viewsValue = "";
			String viewsDescription = "";
			String[] viewsChoicesArray = new String[0];
			boolean viewsRequired = false;
				viewsName = "Views";
				viewsValue = info.getProperty("views", "").toString();
				viewsDescription = "Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.";
				viewsChoicesArray = "".split(",");
				viewsRequired = false;
				ConnectionProperty viewsProp = null;
				if (props.containsKey(viewsName.toLowerCase())) {
					viewsProp = props.get(viewsName.toLowerCase());
					viewsProp.description = viewsDescription;
					viewsProp.name = viewsName;
					viewsProp.required = viewsRequired;
					viewsProp.choices = (viewsChoicesArray.length == 1) ? null : viewsChoicesArray;
				} else {
					viewsProp = new ConnectionProperty(viewsName, viewsValue, viewsRequired, viewsDescription, (viewsChoicesArray.length == 1) ? null : viewsChoicesArray);
					}
					parms.add(viewsProp);
			String autocacheName = "";
			String autocacheValue = "";
			String autocacheDescription = "";
			String[] autocacheChoicesArray = new String[0];
			boolean autocacheRequired = false;
				autocacheName = "AutoCache";
				autocacheValue = info.getProperty("autocache", "false").toString();
				// Like every block, the description is a fixed string and does not change with the
				// value that is reported.
				autocacheDescription = "Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .";
				autocacheChoicesArray = "".split(",");
				autocacheRequired = false;
				ConnectionProperty autocacheProp = null;
				if (props.containsKey(autocacheName.toLowerCase())) {
					autocacheProp = props.get(autocacheName.toLowerCase());
					autocacheProp.description = autocacheDescription;
					autocacheProp.name = autocacheName;
					autocacheProp.required = autocacheRequired;
					autocacheProp.choices = (autocacheChoicesArray.length == 1) ? null : autocacheChoicesArray;
				} else {
					autocacheProp = new ConnectionProperty(autocacheName, autocacheValue, autocacheRequired, autocacheDescription, (autocacheChoicesArray.length == 1) ? null : autocacheChoicesArray);
					}
					parms.add(autocacheProp);
			String cacheDriverName = "";
			String cacheDriverValue = "";
			String cacheDriverDescription = "";
			String[] cacheDriverChoicesArray = new String[0];
			boolean cacheDriverRequired = false;
				cacheDriverName = "CacheDriver";
				cacheDriverValue = info.getProperty("cachedriver", "").toString();
				cacheDriverDescription = "The database driver used to cache data.";
				cacheDriverChoicesArray = "".split(",");
				cacheDriverRequired = false;
				ConnectionProperty cacheDriverProp = null;
				if (props.containsKey(cacheDriverName.toLowerCase())) {
					cacheDriverProp = props.get(cacheDriverName.toLowerCase());
					cacheDriverProp.description = cacheDriverDescription;
					cacheDriverProp.name = cacheDriverName;
					cacheDriverProp.required = cacheDriverRequired;
					cacheDriverProp.choices = (cacheDriverChoicesArray.length == 1) ? null : cacheDriverChoicesArray;
				} else {
					cacheDriverProp = new ConnectionProperty(cacheDriverName, cacheDriverValue, cacheDriverRequired, cacheDriverDescription, (cacheDriverChoicesArray.length == 1) ? null : cacheDriverChoicesArray);
					}
					parms.add(cacheDriverProp);
			String cacheConnectionName = "";
			String cacheConnectionValue = "";
			String cacheConnectionDescription = "";
			String[] cacheConnectionChoicesArray = new String[0];
			boolean cacheConnectionRequired = false;
				cacheConnectionName = "CacheConnection";
				cacheConnectionValue = info.getProperty("cacheconnection", "").toString();
				cacheConnectionDescription = "The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.";
				cacheConnectionChoicesArray = "".split(",");
				cacheConnectionRequired = false;
				ConnectionProperty cacheConnectionProp = null;
				if (props.containsKey(cacheConnectionName.toLowerCase())) {
					cacheConnectionProp = props.get(cacheConnectionName.toLowerCase());
					cacheConnectionProp.description = cacheConnectionDescription;
					cacheConnectionProp.name = cacheConnectionName;
					cacheConnectionProp.required = cacheConnectionRequired;
					cacheConnectionProp.choices = (cacheConnectionChoicesArray.length == 1) ? null : cacheConnectionChoicesArray;
				} else {
					cacheConnectionProp = new ConnectionProperty(cacheConnectionName, cacheConnectionValue, cacheConnectionRequired, cacheConnectionDescription, (cacheConnectionChoicesArray.length == 1) ? null : cacheConnectionChoicesArray);
					}
					parms.add(cacheConnectionProp);
			String cacheLocationName = "";
			String cacheLocationValue = "";
			String cacheLocationDescription = "";
			String[] cacheLocationChoicesArray = new String[0];
			boolean cacheLocationRequired = false;
				cacheLocationName = "CacheLocation";
				cacheLocationValue = info.getProperty("cachelocation", "%APPDATA%\\ExampleVendor\\SalesforcePardot Data Provider").toString();
				cacheLocationDescription = "Specifies the path to the cache when caching to a file.";
				cacheLocationChoicesArray = "".split(",");
				cacheLocationRequired = false;
				ConnectionProperty cacheLocationProp = null;
				if (props.containsKey(cacheLocationName.toLowerCase())) {
					cacheLocationProp = props.get(cacheLocationName.toLowerCase());
					cacheLocationProp.description = cacheLocationDescription;
					cacheLocationProp.name = cacheLocationName;
					cacheLocationProp.required = cacheLocationRequired;
					cacheLocationProp.choices = (cacheLocationChoicesArray.length == 1) ? null : cacheLocationChoicesArray;
				} else {
					cacheLocationProp = new ConnectionProperty(cacheLocationName, cacheLocationValue, cacheLocationRequired, cacheLocationDescription, (cacheLocationChoicesArray.length == 1) ? null : cacheLocationChoicesArray);
					}
					parms.add(cacheLocationProp);
			String cacheToleranceName = "";
			String cacheToleranceValue = "";
			String cacheToleranceDescription = "";
			String[] cacheToleranceChoicesArray = new String[0];
			boolean cacheToleranceRequired = false;
				cacheToleranceName = "CacheTolerance";
				// The default "600" matches the literal in connect's default list, but the two are
				// kept separately.
				cacheToleranceValue = info.getProperty("cachetolerance", "600").toString();
				cacheToleranceDescription = "The tolerance for stale data in the cache specified in seconds when using AutoCache .";
				cacheToleranceChoicesArray = "".split(",");
				cacheToleranceRequired = false;
				ConnectionProperty cacheToleranceProp = null;
				if (props.containsKey(cacheToleranceName.toLowerCase())) {
					cacheToleranceProp = props.get(cacheToleranceName.toLowerCase());
					cacheToleranceProp.description = cacheToleranceDescription;
					cacheToleranceProp.name = cacheToleranceName;
					cacheToleranceProp.required = cacheToleranceRequired;
					cacheToleranceProp.choices = (cacheToleranceChoicesArray.length == 1) ? null : cacheToleranceChoicesArray;
				} else {
					cacheToleranceProp = new ConnectionProperty(cacheToleranceName, cacheToleranceValue, cacheToleranceRequired, cacheToleranceDescription, (cacheToleranceChoicesArray.length == 1) ? null : cacheToleranceChoicesArray);
					}
					parms.add(cacheToleranceProp);
			String offlineName = "";
			String offlineValue = "";
			String offlineDescription = "";
			String[] offlineChoicesArray = new String[0];
			boolean offlineRequired = false;
				offlineName = "Offline";
				offlineValue = info.getProperty("offline", "false").toString();
				offlineDescription = "Use offline mode to get the data from the cache instead of the live source.";
				offlineChoicesArray = "".split(",");
				offlineRequired = false;
				ConnectionProperty offlineProp = null;
				if (props.containsKey(offlineName.toLowerCase())) {
					offlineProp = props.get(offlineName.toLowerCase());
					offlineProp.description = offlineDescription;
					offlineProp.name = offlineName;
					offlineProp.required = offlineRequired;
					offlineProp.choices = (offlineChoicesArray.length == 1) ? null : offlineChoicesArray;
				} else {
					offlineProp = new ConnectionProperty(offlineName, offlineValue, offlineRequired, offlineDescription, (offlineChoicesArray.length == 1) ? null : offlineChoicesArray);
					}
					parms.add(offlineProp);
			String cacheMetadataName = "";
			String cacheMetadataValue = "";
			String cacheMetadataDescription = "";
			String[] cacheMetadataChoicesArray = new String[0];
			boolean cacheMetadataRequired = false;
				cacheMetadataName = "CacheMetadata";
				cacheMetadataValue = info.getProperty("cachemetadata", "false").toString();
				cacheMetadataDescription = "This property determines whether or not to cache the table metadata to a file store.";
				cacheMetadataChoicesArray = "".split(",");
				cacheMetadataRequired = false;
				ConnectionProperty cacheMetadataProp = null;
				if (props.containsKey(cacheMetadataName.toLowerCase())) {
					cacheMetadataProp = props.get(cacheMetadataName.toLowerCase());
					cacheMetadataProp.description = cacheMetadataDescription;
					cacheMetadataProp.name = cacheMetadataName;
					cacheMetadataProp.required = cacheMetadataRequired;
					cacheMetadataProp.choices = (cacheMetadataChoicesArray.length == 1) ? null : cacheMetadataChoicesArray;
				} else {
					cacheMetadataProp = new ConnectionProperty(cacheMetadataName, cacheMetadataValue, cacheMetadataRequired, cacheMetadataDescription, (cacheMetadataChoicesArray.length == 1) ? null : cacheMetadataChoicesArray);
					}
					parms.add(cacheMetadataProp);
			String archivedName = "";
			String archivedValue = "";
			String archivedDescription = "";
			String[] archivedChoicesArray = new String[0];
			boolean archivedRequired = false;
				archivedName = "Archived";
				archivedValue = info.getProperty("archived", "False").toString();
				archivedDescription = "Specify whether to get archived or unarchived records.";
				archivedChoicesArray = "".split(",");
				archivedRequired = false;
				ConnectionProperty archivedProp = null;
				if (props.containsKey(archivedName.toLowerCase())) {
					archivedProp = props.get(archivedName.toLowerCase());
					archivedProp.description = archivedDescription;
					archivedProp.name = archivedName;
					archivedProp.required = archivedRequired;
					archivedProp.choices = (archivedChoicesArray.length == 1) ? null : archivedChoicesArray;
				} else {
					archivedProp = new ConnectionProperty(archivedName, archivedValue, archivedRequired, archivedDescription, (archivedChoicesArray.length == 1) ? null : archivedChoicesArray);
					}
					parms.add(archivedProp);
			String batchSizeName = "";
			String batchSizeValue = "";
			String batchSizeDescription = "";
			String[] batchSizeChoicesArray = new String[0];
			boolean batchSizeRequired = false;
				batchSizeName = "BatchSize";
				batchSizeValue = info.getProperty("batchsize", "0").toString();
				batchSizeDescription = "The maximum size of each batch operation to submit.";
				batchSizeChoicesArray = "".split(",");
				batchSizeRequired = false;
				ConnectionProperty batchSizeProp = null;
				if (props.containsKey(batchSizeName.toLowerCase())) {
					batchSizeProp = props.get(batchSizeName.toLowerCase());
					batchSizeProp.description = batchSizeDescription;
					batchSizeProp.name = batchSizeName;
					batchSizeProp.required = batchSizeRequired;
					batchSizeProp.choices = (batchSizeChoicesArray.length == 1) ? null : batchSizeChoicesArray;
				} else {
					batchSizeProp = new ConnectionProperty(batchSizeName, batchSizeValue, batchSizeRequired, batchSizeDescription, (batchSizeChoicesArray.length == 1) ? null : batchSizeChoicesArray);
					}
					parms.add(batchSizeProp);
			String connectionLifeTimeName = "";
			String connectionLifeTimeValue = "";
			String connectionLifeTimeDescription = "";
			String[] connectionLifeTimeChoicesArray = new String[0];
			boolean connectionLifeTimeRequired = false;
				connectionLifeTimeName = "ConnectionLifeTime";
				connectionLifeTimeValue = info.getProperty("connectionlifetime", "0").toString();
				connectionLifeTimeDescription = "The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.";
				connectionLifeTimeChoicesArray = "".split(",");
				connectionLifeTimeRequired = false;
				ConnectionProperty connectionLifeTimeProp = null;
				if (props.containsKey(connectionLifeTimeName.toLowerCase())) {
					connectionLifeTimeProp = props.get(connectionLifeTimeName.toLowerCase());
					connectionLifeTimeProp.description = connectionLifeTimeDescription;
					connectionLifeTimeProp.name = connectionLifeTimeName;
					connectionLifeTimeProp.required = connectionLifeTimeRequired;
					connectionLifeTimeProp.choices = (connectionLifeTimeChoicesArray.length == 1) ? null : connectionLifeTimeChoicesArray;
				} else {
					connectionLifeTimeProp = new ConnectionProperty(connectionLifeTimeName, connectionLifeTimeValue, connectionLifeTimeRequired, connectionLifeTimeDescription, (connectionLifeTimeChoicesArray.length == 1) ? null : connectionLifeTimeChoicesArray);
					}
					parms.add(connectionLifeTimeProp);
			String connectOnOpenName = "";
			String connectOnOpenValue = "";
			String connectOnOpenDescription = "";
			String[] connectOnOpenChoicesArray = new String[0];
			boolean connectOnOpenRequired = false;
				connectOnOpenName = "ConnectOnOpen";
				connectOnOpenValue = info.getProperty("connectonopen", "false").toString();
				connectOnOpenDescription = "This property specifies whether to connect to the Salesforce Marketing Cloud Account Engagement when the connection is opened.";
				connectOnOpenChoicesArray = "".split(",");
				connectOnOpenRequired = false;
				ConnectionProperty connectOnOpenProp = null;
				if (props.containsKey(connectOnOpenName.toLowerCase())) {
					connectOnOpenProp = props.get(connectOnOpenName.toLowerCase());
					connectOnOpenProp.description = connectOnOpenDescription;
					connectOnOpenProp.name = connectOnOpenName;
					connectOnOpenProp.required = connectOnOpenRequired;
					connectOnOpenProp.choices = (connectOnOpenChoicesArray.length == 1) ? null : connectOnOpenChoicesArray;
				} else {
					connectOnOpenProp = new ConnectionProperty(connectOnOpenName, connectOnOpenValue, connectOnOpenRequired, connectOnOpenDescription, (connectOnOpenChoicesArray.length == 1) ? null : connectOnOpenChoicesArray);
					}
					parms.add(connectOnOpenProp);
			String includeMessageName = "";
			String includeMessageValue = "";
			String includeMessageDescription = "";
			String[] includeMessageChoicesArray = new String[0];
			boolean includeMessageRequired = false;
				includeMessageName = "IncludeMessage";
				includeMessageValue = info.getProperty("includemessage", "true").toString();
				// The default "true" is lower case, and the description states the same default in
				// text; both sit beside the literal in connect.
				includeMessageDescription = "Set this property when querying Emails table. If false, the response does not include the html or text body of the email message. Default value is true.";
				includeMessageChoicesArray = "".split(",");
				includeMessageRequired = false;
				ConnectionProperty includeMessageProp = null;
				if (props.containsKey(includeMessageName.toLowerCase())) {
					includeMessageProp = props.get(includeMessageName.toLowerCase());
					includeMessageProp.description = includeMessageDescription;
					includeMessageProp.name = includeMessageName;
					includeMessageProp.required = includeMessageRequired;
					includeMessageProp.choices = (includeMessageChoicesArray.length == 1) ? null : includeMessageChoicesArray;
				} else {
					includeMessageProp = new ConnectionProperty(includeMessageName, includeMessageValue, includeMessageRequired, includeMessageDescription, (includeMessageChoicesArray.length == 1) ? null : includeMessageChoicesArray);
					}
					parms.add(includeMessageProp);
			String maxRowsName = "";
			String maxRowsValue = "";
			String maxRowsDescription = "";
			String[] maxRowsChoicesArray = new String[0];
			boolean maxRowsRequired = false;
				maxRowsName = "MaxRows";
				maxRowsValue = info.getProperty("maxrows", "-1").toString();
				maxRowsDescription = "Limits the number of rows returned when no aggregation or GROUP BY is used in the query. This takes precedence over LIMIT clauses.";
				maxRowsChoicesArray = "".split(",");
				maxRowsRequired = false;
				ConnectionProperty maxRowsProp = null;
				if (props.containsKey(maxRowsName.toLowerCase())) {
					maxRowsProp = props.get(maxRowsName.toLowerCase());
					maxRowsProp.description = maxRowsDescription;
					maxRowsProp.name = maxRowsName;
					maxRowsProp.required = maxRowsRequired;
					maxRowsProp.choices = (maxRowsChoicesArray.length == 1) ? null : maxRowsChoicesArray;
				} else {
					maxRowsProp = new ConnectionProperty(maxRowsName, maxRowsValue, maxRowsRequired, maxRowsDescription, (maxRowsChoicesArray.length == 1) ? null : maxRowsChoicesArray);
					}
					parms.add(maxRowsProp);
			String maxThreadsName = "";
			String maxThreadsValue = "";
			String maxThreadsDescription = "";
			String[] maxThreadsChoicesArray = new String[0];
			boolean maxThreadsRequired = false;
				maxThreadsName = "MaxThreads";
				maxThreadsValue = info.getProperty("maxthreads", "5").toString();
				maxThreadsDescription = "Specifies the number of concurrent requests.";
				maxThreadsChoicesArray = "".split(",");
				maxThreadsRequired = false;
				ConnectionProperty maxThreadsProp = null;
				if (props.containsKey(maxThreadsName.toLowerCase())) {
					maxThreadsProp = props.get(maxThreadsName.toLowerCase());
					maxThreadsProp.description = maxThreadsDescription;
					maxThreadsProp.name = maxThreadsName;
					maxThreadsProp.required = maxThreadsRequired;
					maxThreadsProp.choices = (maxThreadsChoicesArray.length == 1) ? null : maxThreadsChoicesArray;
				} else {
					maxThreadsProp = new ConnectionProperty(maxThreadsName, maxThreadsValue, maxThreadsRequired, maxThreadsDescription, (maxThreadsChoicesArray.length == 1) ? null : maxThreadsChoicesArray);
					}
					parms.add(maxThreadsProp);
			String otherName = "";
			String otherValue = "";
			String otherDescription = "";
			String[] otherChoicesArray = new String[0];
			boolean otherRequired = false;
				otherName = "Other";
				otherValue = info.getProperty("other", "").toString();
				// The reported value of "other" is the raw text; the reformatting that connect
				// does before logging is not applied here.
				otherDescription = "These hidden properties are used only in specific use cases.";
				otherChoicesArray = "".split(",");
				otherRequired = false;
				ConnectionProperty otherProp = null;
				if (props.containsKey(otherName.toLowerCase())) {
					otherProp = props.get(otherName.toLowerCase());
					otherProp.description = otherDescription;
					otherProp.name = otherName;
					otherProp.required = otherRequired;
					otherProp.choices = (otherChoicesArray.length == 1) ? null : otherChoicesArray;
				} else {
					otherProp = new ConnectionProperty(otherName, otherValue, otherRequired, otherDescription, (otherChoicesArray.length == 1) ? null : otherChoicesArray);
					}
					parms.add(otherProp);
			String pagesizeName = "";
			String pagesizeValue = "";
			String pagesizeDescription = "";
			String[] pagesizeChoicesArray = new String[0];
			boolean pagesizeRequired = false;
				pagesizeName = "Pagesize";
				pagesizeValue = info.getProperty("pagesize", "1000").toString();
				pagesizeDescription = "The maximum number of results to return per page from Salesforce Marketing Cloud Account Engagement.";
				pagesizeChoicesArray = "".split(",");
				pagesizeRequired = false;
				ConnectionProperty pagesizeProp = null;
				if (props.containsKey(pagesizeName.toLowerCase())) {
					pagesizeProp = props.get(pagesizeName.toLowerCase());
					pagesizeProp.description = pagesizeDescription;
					pagesizeProp.name = pagesizeName;
					pagesizeProp.required = pagesizeRequired;
					pagesizeProp.choices = (pagesizeChoicesArray.length == 1) ? null : pagesizeChoicesArray;
				} else {
					pagesizeProp = new ConnectionProperty(pagesizeName, pagesizeValue, pagesizeRequired, pagesizeDescription, (pagesizeChoicesArray.length == 1) ? null : pagesizeChoicesArray);
					}
					parms.add(pagesizeProp);
			String poolIdleTimeoutName = "";
			String poolIdleTimeoutValue = "";
			String poolIdleTimeoutDescription = "";
			String[] poolIdleTimeoutChoicesArray = new String[0];
			boolean poolIdleTimeoutRequired = false;
				poolIdleTimeoutName = "PoolIdleTimeout";
				poolIdleTimeoutValue = info.getProperty("poolidletimeout", "60").toString();
				poolIdleTimeoutDescription = "The allowed idle time for a connection before it is closed.";
				poolIdleTimeoutChoicesArray = "".split(",");
				poolIdleTimeoutRequired = false;
				ConnectionProperty poolIdleTimeoutProp = null;
				if (props.containsKey(poolIdleTimeoutName.toLowerCase())) {
					poolIdleTimeoutProp = props.get(poolIdleTimeoutName.toLowerCase());
					poolIdleTimeoutProp.description = poolIdleTimeoutDescription;
					poolIdleTimeoutProp.name = poolIdleTimeoutName;
					poolIdleTimeoutProp.required = poolIdleTimeoutRequired;
					poolIdleTimeoutProp.choices = (poolIdleTimeoutChoicesArray.length == 1) ? null : poolIdleTimeoutChoicesArray;
				} else {
					poolIdleTimeoutProp = new ConnectionProperty(poolIdleTimeoutName, poolIdleTimeoutValue, poolIdleTimeoutRequired, poolIdleTimeoutDescription, (poolIdleTimeoutChoicesArray.length == 1) ? null : poolIdleTimeoutChoicesArray);
					}
					parms.add(poolIdleTimeoutProp);
			String poolMaxSizeName = "";
			String poolMaxSizeValue = "";
			String poolMaxSizeDescription = "";
			String[] poolMaxSizeChoicesArray = new String[0];
			boolean poolMaxSizeRequired = false;
				poolMaxSizeName = "PoolMaxSize";
				poolMaxSizeValue = info.getProperty("poolmaxsize", "100").toString();
				poolMaxSizeDescription = "The maximum connections in the pool.";
				poolMaxSizeChoicesArray = "".split(",");
				poolMaxSizeRequired = false;
				ConnectionProperty poolMaxSizeProp = null;
				if (props.containsKey(poolMaxSizeName.toLowerCase())) {
					poolMaxSizeProp = props.get(poolMaxSizeName.toLowerCase());
					poolMaxSizeProp.description = poolMaxSizeDescription;
					poolMaxSizeProp.name = poolMaxSizeName;
					poolMaxSizeProp.required = poolMaxSizeRequired;
					poolMaxSizeProp.choices = (poolMaxSizeChoicesArray.length == 1) ? null : poolMaxSizeChoicesArray;
				} else {
					poolMaxSizeProp = new ConnectionProperty(poolMaxSizeName, poolMaxSizeValue, poolMaxSizeRequired, poolMaxSizeDescription, (poolMaxSizeChoicesArray.length == 1) ? null : poolMaxSizeChoicesArray);
					}
					parms.add(poolMaxSizeProp);
			String poolMinSizeName = "";
			String poolMinSizeValue = "";
			String poolMinSizeDescription = "";
			String[] poolMinSizeChoicesArray = new String[0];
			boolean poolMinSizeRequired = false;
				poolMinSizeName = "PoolMinSize";
				poolMinSizeValue = info.getProperty("poolminsize", "1").toString();
				poolMinSizeDescription = "The minimum number of connections in the pool.";
				poolMinSizeChoicesArray = "".split(",");
				poolMinSizeRequired = false;
				ConnectionProperty poolMinSizeProp = null;
				if (props.containsKey(poolMinSizeName.toLowerCase())) {
					poolMinSizeProp = props.get(poolMinSizeName.toLowerCase());
					poolMinSizeProp.description = poolMinSizeDescription;
					poolMinSizeProp.name = poolMinSizeName;
					poolMinSizeProp.required = poolMinSizeRequired;
					poolMinSizeProp.choices = (poolMinSizeChoicesArray.length == 1) ? null : poolMinSizeChoicesArray;
				} else {
					poolMinSizeProp = new ConnectionProperty(poolMinSizeName, poolMinSizeValue, poolMinSizeRequired, poolMinSizeDescription, (poolMinSizeChoicesArray.length == 1) ? null : poolMinSizeChoicesArray);
					}
					parms.add(poolMinSizeProp);
			String poolWaitTimeName = "";
			String poolWaitTimeValue = "";
			String poolWaitTimeDescription = "";
			String[] poolWaitTimeChoicesArray = new String[0];
			boolean poolWaitTimeRequired = false;
				poolWaitTimeName = "PoolWaitTime";
				poolWaitTimeValue = info.getProperty("poolwaittime", "60").toString();
				poolWaitTimeDescription = "The max seconds to wait for an available connection.";
				poolWaitTimeChoicesArray = "".split(",");
				poolWaitTimeRequired = false;
				ConnectionProperty poolWaitTimeProp = null;
				if (props.containsKey(poolWaitTimeName.toLowerCase())) {
					poolWaitTimeProp = props.get(poolWaitTimeName.toLowerCase());
					poolWaitTimeProp.description = poolWaitTimeDescription;
					poolWaitTimeProp.name = poolWaitTimeName;
					poolWaitTimeProp.required = poolWaitTimeRequired;
					poolWaitTimeProp.choices = (poolWaitTimeChoicesArray.length == 1) ? null : poolWaitTimeChoicesArray;
				} else {
					poolWaitTimeProp = new ConnectionProperty(poolWaitTimeName, poolWaitTimeValue, poolWaitTimeRequired, poolWaitTimeDescription, (poolWaitTimeChoicesArray.length == 1) ? null : poolWaitTimeChoicesArray);
					}
					parms.add(poolWaitTimeProp);
			String pseudoColumnsName = "";
			String pseudoColumnsValue = "";
			String pseudoColumnsDescription = "";
			String[] pseudoColumnsChoicesArray = new String[0];
			boolean pseudoColumnsRequired = false;
				pseudoColumnsName = "PseudoColumns";
				pseudoColumnsValue = info.getProperty("pseudocolumns", "").toString();
				pseudoColumnsDescription = "This property indicates whether or not to include pseudo columns as columns to the table.";
				pseudoColumnsChoicesArray = "".split(",");
				pseudoColumnsRequired = false;
				ConnectionProperty pseudoColumnsProp = null;
				if (props.containsKey(pseudoColumnsName.toLowerCase())) {
					pseudoColumnsProp = props.get(pseudoColumnsName.toLowerCase());
					pseudoColumnsProp.description = pseudoColumnsDescription;
					pseudoColumnsProp.name = pseudoColumnsName;
					pseudoColumnsProp.required = pseudoColumnsRequired;
					pseudoColumnsProp.choices = (pseudoColumnsChoicesArray.length == 1) ? null : pseudoColumnsChoicesArray;
				} else {
					pseudoColumnsProp = new ConnectionProperty(pseudoColumnsName, pseudoColumnsValue, pseudoColumnsRequired, pseudoColumnsDescription, (pseudoColumnsChoicesArray.length == 1) ? null : pseudoColumnsChoicesArray);
					}
					parms.add(pseudoColumnsProp);
			String readonlyName = "";
			String readonlyValue = "";
			String readonlyDescription = "";
			String[] readonlyChoicesArray = new String[0];
			boolean readonlyRequired = false;
				readonlyName = "Readonly";
				readonlyValue = info.getProperty("readonly", "false").toString();
				readonlyDescription = "You can use this property to enforce read-only access to Salesforce Marketing Cloud Account Engagement from the provider.";
				readonlyChoicesArray = "".split(",");
				readonlyRequired = false;
				ConnectionProperty readonlyProp = null;
				if (props.containsKey(readonlyName.toLowerCase())) {
					readonlyProp = props.get(readonlyName.toLowerCase());
					readonlyProp.description = readonlyDescription;
					readonlyProp.name = readonlyName;
					readonlyProp.required = readonlyRequired;
					readonlyProp.choices = (readonlyChoicesArray.length == 1) ? null : readonlyChoicesArray;
				} else {
					readonlyProp = new ConnectionProperty(readonlyName, readonlyValue, readonlyRequired, readonlyDescription, (readonlyChoicesArray.length == 1) ? null : readonlyChoicesArray);
					}
					parms.add(readonlyProp);
			String responseModeName = "";
			String responseModeValue = "";
			String responseModeDescription = "";
			String[] responseModeChoicesArray = new String[0];
			boolean responseModeRequired = false;
				responseModeName = "ResponseMode";
				responseModeValue = info.getProperty("responsemode", "simple").toString();
				responseModeDescription = "The Pardot API supports several output formats, each of which returns different levels of detail in the response.  Supported output formats include:  full - Returns all supported data for the Pardot object and all objects associated with it. simple - Returns all supported data for for the Pardot object. bulk -- Returns basic data for an object. Does not provide object associations and total object count. The default value is simple.  Not applicable for SalesforcePardotV5 schema.";
				// Three lower-case choices. A URL value such as "FULL" is still reported as
				// written, since choices are advisory to the tool only.
				responseModeChoicesArray = "full,simple,bulk".split(",");
				responseModeRequired = false;
				ConnectionProperty responseModeProp = null;
				if (props.containsKey(responseModeName.toLowerCase())) {
					responseModeProp = props.get(responseModeName.toLowerCase());
					responseModeProp.description = responseModeDescription;
					responseModeProp.name = responseModeName;
					responseModeProp.required = responseModeRequired;
					responseModeProp.choices = (responseModeChoicesArray.length == 1) ? null : responseModeChoicesArray;
				} else {
					responseModeProp = new ConnectionProperty(responseModeName, responseModeValue, responseModeRequired, responseModeDescription, (responseModeChoicesArray.length == 1) ? null : responseModeChoicesArray);
					}
					parms.add(responseModeProp);
			String rTKName = "";
			String rTKValue = "";
			String rTKDescription = "";
			String[] rTKChoicesArray = new String[0];
			boolean rTKRequired = false;
				rTKName = "RTK";
				// Unlike connect, this method does not consult the static runtime key, so a key
				// set through setRTK does not appear as the reported value.
				rTKValue = info.getProperty("rtk", "").toString();
				rTKDescription = "The runtime key used for licensing.";
				rTKChoicesArray = "".split(",");
				rTKRequired = false;
				ConnectionProperty rTKProp = null;
				if (props.containsKey(rTKName.toLowerCase())) {
					rTKProp = props.get(rTKName.toLowerCase());
					rTKProp.description = rTKDescription;
					rTKProp.name = rTKName;
					rTKProp.required = rTKRequired;
					rTKProp.choices = (rTKChoicesArray.length == 1) ? null : rTKChoicesArray;
				} else {
					rTKProp = new ConnectionProperty(rTKName, rTKValue, rTKRequired, rTKDescription, (rTKChoicesArray.length == 1) ? null : rTKChoicesArray);
					}
					parms.add(rTKProp);
			String timeoutName = "";
			String timeoutValue = "";
			String timeoutDescription = "";
			String[] timeoutChoicesArray = new String[0];
			boolean timeoutRequired = false;
				timeoutName = "Timeout";
				timeoutValue = info.getProperty("timeout", "60").toString();
				timeoutDescription = "The value in seconds until the timeout error is thrown, canceling the operation.";
				timeoutChoicesArray = "".split(",");
				timeoutRequired = false;
				ConnectionProperty timeoutProp = null;
				if (props.containsKey(timeoutName.toLowerCase())) {
					timeoutProp = props.get(timeoutName.toLowerCase());
					timeoutProp.description = timeoutDescription;
					timeoutProp.name = timeoutName;
					timeoutProp.required = timeoutRequired;
					timeoutProp.choices = (timeoutChoicesArray.length == 1) ? null : timeoutChoicesArray;
				} else {
					timeoutProp = new ConnectionProperty(timeoutName, timeoutValue, timeoutRequired, timeoutDescription, (timeoutChoicesArray.length == 1) ? null : timeoutChoicesArray);
					}
					parms.add(timeoutProp);
			String useConnectionPoolingName = "";
			String useConnectionPoolingValue = "";
			String useConnectionPoolingDescription = "";
			String[] useConnectionPoolingChoicesArray = new String[0];
			boolean useConnectionPoolingRequired = false;
				useConnectionPoolingName = "UseConnectionPooling";
				useConnectionPoolingValue = info.getProperty("useconnectionpooling", "False").toString();
				useConnectionPoolingDescription = "This property enables connection pooling.";
				useConnectionPoolingChoicesArray = "".split(",");
				useConnectionPoolingRequired = false;
				ConnectionProperty useConnectionPoolingProp = null;
				if (props.containsKey(useConnectionPoolingName.toLowerCase())) {
					useConnectionPoolingProp = props.get(useConnectionPoolingName.toLowerCase());
					useConnectionPoolingProp.description = useConnectionPoolingDescription;
					useConnectionPoolingProp.name = useConnectionPoolingName;
					useConnectionPoolingProp.required = useConnectionPoolingRequired;
					useConnectionPoolingProp.choices = (useConnectionPoolingChoicesArray.length == 1) ? null : useConnectionPoolingChoicesArray;
				} else {
					useConnectionPoolingProp = new ConnectionProperty(useConnectionPoolingName, useConnectionPoolingValue, useConnectionPoolingRequired, useConnectionPoolingDescription, (useConnectionPoolingChoicesArray.length == 1) ? null : useConnectionPoolingChoicesArray);
					}
					parms.add(useConnectionPoolingProp);
			String userDefinedViewsName = "";
			String userDefinedViewsValue = "";
			String userDefinedViewsDescription = "";
			String[] userDefinedViewsChoicesArray = new String[0];
			boolean userDefinedViewsRequired = false;
				userDefinedViewsName = "UserDefinedViews";
				userDefinedViewsValue = info.getProperty("userdefinedviews", "").toString();
				userDefinedViewsDescription = "A filepath pointing to the JSON configuration file containing your custom views.";
				userDefinedViewsChoicesArray = "".split(",");
				userDefinedViewsRequired = false;
				ConnectionProperty userDefinedViewsProp = null;
				if (props.containsKey(userDefinedViewsName.toLowerCase())) {
					userDefinedViewsProp = props.get(userDefinedViewsName.toLowerCase());
					userDefinedViewsProp.description = userDefinedViewsDescription;
					userDefinedViewsProp.name = userDefinedViewsName;
					userDefinedViewsProp.required = userDefinedViewsRequired;
					userDefinedViewsProp.choices = (userDefinedViewsChoicesArray.length == 1) ? null : userDefinedViewsChoicesArray;
				} else {
					userDefinedViewsProp = new ConnectionProperty(userDefinedViewsName, userDefinedViewsValue, userDefinedViewsRequired, userDefinedViewsDescription, (userDefinedViewsChoicesArray.length == 1) ? null : userDefinedViewsChoicesArray);
					}
					parms.add(userDefinedViewsProp);
			String valueDelimiterName = "";
			String valueDelimiterValue = "";
			String valueDelimiterDescription = "";
			String[] valueDelimiterChoicesArray = new String[0];
			boolean valueDelimiterRequired = false;
				valueDelimiterName = "ValueDelimiter";
				// Only the choices literal is split. The default value "," is kept as a
				// one-character string, while its empty choices literal again yields null choices.
				valueDelimiterValue = info.getProperty("valuedelimiter", ",").toString();
				valueDelimiterDescription = "The delimiter used for multi-select fields values.";
				valueDelimiterChoicesArray = "".split(",");
				valueDelimiterRequired = false;
				ConnectionProperty valueDelimiterProp = null;
				if (props.containsKey(valueDelimiterName.toLowerCase())) {
					valueDelimiterProp = props.get(valueDelimiterName.toLowerCase());
					valueDelimiterProp.description = valueDelimiterDescription;
					valueDelimiterProp.name = valueDelimiterName;
					valueDelimiterProp.required = valueDelimiterRequired;
					valueDelimiterProp.choices = (valueDelimiterChoicesArray.length == 1) ? null : valueDelimiterChoicesArray;
				} else {
					valueDelimiterProp = new ConnectionProperty(valueDelimiterName, valueDelimiterValue, valueDelimiterRequired, valueDelimiterDescription, (valueDelimiterChoicesArray.length == 1) ? null : valueDelimiterChoicesArray);
					}
					parms.add(valueDelimiterProp);
		// This list holds the DriverPropertyInfo results built from parms in the same order.
		List<DriverPropertyInfo> results = new ArrayList<DriverPropertyInfo>();

		// Converts parms in order. The value stays null only when a URL entry had none, which
		// parseConnectionString's table cannot hold, so values here are never null in practice.
		for (int i = 0; i < parms.size(); i++) {
			ConnectionProperty prop = parms.get(i);
			String propName = prop.name;
			// user and password are reported with a trailing space
			if (propName.equalsIgnoreCase("user")) {
				// Names are matched ignoring case, and both gain a trailing space: "User" is
				// reported as "User " and "Password" as "Password ".
				propName += " ";
			} else if (propName.equalsIgnoreCase("password")) {
				propName += " ";
			}
			results.add(createPropertyInfo(propName, prop.value, prop.required, prop.description, prop.choices));
		}

		// The zero-length array only supplies the element type; toArray allocates one of the right
		// size.
		return results.toArray(new DriverPropertyInfo[0]);
	}

	/**
	 * An inner class, not static, so each instance is tied to the driver that created it. Fields
	 * are public and mutable because getPropertyInfo rewrites the name, description, required flag
	 * and choices of objects built from URL entries.
	 */
	class ConnectionProperty {
		public String name;
		public String value;
		public boolean required;
		public String description;
		public String[] choices;

		public ConnectionProperty(String name, String value, boolean required, String description, String[] choices) {
			this.name = name;
			this.value = value;
			this.required = required;
			this.description = description;
			this.choices = choices;
		}
	}

	/**
	 * Turns metadata rows into DriverPropertyInfo in row order, using column 0 for the name, 3 for
	 * the default value, 5 for the description and 6 for the required flag.
	 */
	private DriverPropertyInfo[] buildPropertyInfo(PropertyReader mdr) {
		List<DriverPropertyInfo> props = new ArrayList<DriverPropertyInfo>();		
		while (mdr.next()) {
			String choices = mdr.getString(4);
			String[] options;
			// A comma marks a list of choices: "A,B" becomes {"A", "B"}. A value without a comma,
			// including the empty string, gives null choices, so a single-option list is never
			// reported.
			if (choices.indexOf(",") > -1) {
				options = choices.split(",");
			}
			else {
				options = null;
			} 
			// Only the text "true", in any case, makes a property required; any other value in
			// column 6 gives false.
			props.add(createPropertyInfo(mdr.getString(0), mdr.getString(3), mdr.getString(6).equalsIgnoreCase("true"), mdr.getString(5), options));
		}

		return props.toArray(new DriverPropertyInfo[props.size()]);
	}
	
	/**
	 * Copies one value from props into h under key k, and pName is not used. The branches are
	 * checked in order: the customized-log key, then an InputStream value, then any present value,
	 * and finally the default.
	 */
	private static void putProperty(Hashtable<String,Object> h, String pName, Properties props, String k, String def) {
		Object value = props.get(k);
		// For the customized-log key the value is copied only when present, as the raw object
		// without toString, and no default is ever applied, even when def is non-null.
		if (StringUtils.equalsIgnoreCase("CustomizedLog",k)) {
			if (props.containsKey(k)) {
			    h.put(k,value); 
			}
		} else if (value instanceof InputStream){
			// Streams are stored as they are, because converting them to text would lose their
			// content.
			h.put(k, value);
		} else if (props.containsKey(k)) {
			// Other present values are stored as their toString() form, so a number given in info
			// arrives as text.
			h.put(k, value.toString());
		} else if (def != null) {
			// Applied only when the key is absent. A null default means nothing is stored, which
			// is how connect copies optional names without inventing values.
			h.put(k, def);
		}
	}
	
	/**
	 * Stores an InputStream unchanged and anything else as text. It expects a non-null v; the
	 * Properties values it receives from connect cannot be null.
	 */
	private static void putValue(Hashtable<String,Object> h, String k, Object v) {
		if (v instanceof InputStream)
			h.put(k, v);
		else
			h.put(k, v.toString());
	}

	/**
	 * The value is set after construction, and value.toString() on a String returns the same text;
	 * null stays null.
	 */
	private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] options) {
		DriverPropertyInfo info = new DriverPropertyInfo(name, null);
		info.value = (value != null) ? value.toString() : null;
		info.required = required;
		info.description = description;
		info.choices = options;
		return info;
	}

	/**
	 * Returns false, so the driver does not claim full JDBC compliance.
	 */
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Builds a fresh table of product facts from ProductInfo. The keys that appear depend on
	 * dataLifecycle, compared ignoring case. A null lifecycle matches none of the names, so the
	 * License entry is included.
	 */
	public static Hashtable<String, Object> getInformation(
			String dataLifecycle) {
		Hashtable<String, Object> results = new Hashtable<String, Object>();
		results.put("Product", ProductInfo.get("Product"));
		results.put("Version", ProductInfo.get("Version"));
		results.put("Datasource", ProductInfo.get("Datasource"));
		results.put("NodeId", ProductInfo.get("NodeId"));
		results.put("HelpURL", ProductInfo.get("HelpURL"));
		results.put("SKU", ProductInfo.get("SKU"));
		results.put("Location", ProductInfo.get("Location"));
		results.put("Environment", ProductInfo.get("Environment"));
		results.put("EnterpriseHubVersion", ProductInfo.get("EnterpriseHubVersion"));
		results.put("AppCfg", ProductInfo.get("AppCfg"));
		results.put("MarketingCategory", ProductInfo.get("MarketingCategory"));
		results.put("RealDB", ProductInfo.get("RealDB"));
		// Only the "sync" lifecycle adds the preferred cache options from PardotConnectorUtil and
		// the two data-sync entries.
		if ("sync".equalsIgnoreCase(dataLifecycle)) {
			results.put(PropertyKey.PreferredCacheOptions.toString(), PardotConnectorUtil.defaultOptions.get(PropertyKey.PreferredCacheOptions));
			results.put("DataSyncVersion", ProductInfo.get("DataSyncVersion"));
			results.put("DataSyncCategory", ProductInfo.get("DataSyncCategory"));
		}
		// License is omitted for exactly the three lifecycle names listed here; any other value,
		// including an empty string, includes it.
		if (!("cloudhub".equalsIgnoreCase(dataLifecycle) || "enterprisehub".equalsIgnoreCase(dataLifecycle) || "sync".equalsIgnoreCase(dataLifecycle))) {
			results.put("License", ProductInfo.get("License"));
			}
		return results;
	}

	/**
	 * Returns metadata rows for the lifecycle as string arrays for a caller to display or store,
	 * unlike the instance getPropertyInfo, which builds DriverPropertyInfo objects.
	 */
	public static List<String[]> getPropertyInfo(String dataLifecycle, boolean preconfiguredOnly) {
		List<String[]> rows = new ArrayList<String[]>();
		PropertyReader mdr = PropertyMetadata.read(dataLifecycle);

		while (mdr.next()) {
			// With preconfiguredOnly true every row is kept, hidden or not; with false only
			// visible rows are returned.
			if (preconfiguredOnly || mdr.isVisible()) {
				// Each row copies metadata columns 0 through 17, so every array has eighteen
				// entries in column order.
				rows.add(new String[] {
						mdr.getString(0),
						mdr.getString(1),
						mdr.getString(2),
						mdr.getString(3),
						mdr.getString(4),
						mdr.getString(5),
						mdr.getString(6),
						mdr.getString(7),
						mdr.getString(8),
						mdr.getString(9),
						mdr.getString(10),
						mdr.getString(11),
						mdr.getString(12),
						mdr.getString(13),
						mdr.getString(14),
						mdr.getString(15),
						mdr.getString(16),
						mdr.getString(17)
					});
			}
		}
		// Rows come back in the reader's order, and the list is newly built on each call.
		return rows;
	}
}
