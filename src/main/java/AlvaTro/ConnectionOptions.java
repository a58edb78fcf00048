/*
 * Holds connection settings as public fields, with defaults fixed in the constructor. Four int
 * fields act as bit masks that the has…Flag helpers test. copy builds a field-by-field duplicate,
 * which clone also returns. Nothing validates the values, so callers may write any field directly.
 */
package AlvaTro;

public class ConnectionOptions
{
    /**
     * Bit mask read by hasPrimaryFlag. Like the other three mask fields it is tested with &, so
     * several flags can be stored together.
     */
    public int flagsPrimary;
    public int flagsSecondary;
    public int flagsTertiary;
    public boolean useCompression;
    public int retryCount;
    public int bufferSize;
    public int timeoutSeconds;
    public int maxPacketSize;
    public String host;
    public String database;
    public boolean secure;
    public int port;
    public boolean autoCommit;
    public int poolSize;
    public boolean readOnly;
    public boolean keepAlive;
    public int socketTimeout;
    public int cursorType;
    public int protocolVersion;
    public boolean enabled;
    public String user;
    public int extraFlags;
    public boolean debugEnabled;
    public String charset;
    public String encoding;
    public boolean strictMode;
    public String password;
    public boolean trace;
    public int maxRetries;
    public boolean cacheEnabled;
    public boolean pooling;
    public boolean ssl;
    public boolean verifyCert;
    public boolean logging;
    public boolean lazyLoad;
    public String sessionName;
    public int fetchSize;
    public int batchSize;
    public String[] hostList;
    public boolean requireAuth;
    public boolean useCache;
    public String schemaName;
    public boolean failover;
    public boolean ignoreErrors;

    /**
     * timeoutSeconds, port, socketTimeout and cursorType default to -1. sessionName, schemaName
     * and hostList are not assigned here, so they start as null by Java default.
     */
    public ConnectionOptions() {
        flagsPrimary = 3;
        flagsSecondary = 0;
        flagsTertiary = 58;
        useCompression = false;
        retryCount = 0;
        bufferSize = 100;
        timeoutSeconds = -1;
        maxPacketSize = 300;
        host = null;
        database = null;
        secure = false;
        port = -1;
        autoCommit = true;
        poolSize = 1;
        readOnly = false;
        keepAlive = true;
        socketTimeout = -1;
        cursorType = -1;
        protocolVersion = 1;
        enabled = true;
        user = null;
        extraFlags = 0;
        debugEnabled = false;
        charset = null;
        encoding = null;
        strictMode = false;
        password = null;
        trace = false;
        maxRetries = 0;
        cacheEnabled = true;
        pooling = true;
        ssl = false;
        verifyCert = false;
        logging = false;
        lazyLoad = true;
        fetchSize = 0;
        batchSize = 0;
        requireAuth = false;
        useCache = true;
        failover = false;
        ignoreErrors = false;
    }

    /**
     * True when any bit of flag is set in the mask. With the default 3: flag 2 gives 3 & 2 = 2, so
     * true; flag 4 gives 0, so false; flag 6 gives 2, so true. Flag 0 is always false.
     */
    public boolean hasPrimaryFlag(final int flag) {
        return (flagsPrimary & flag) > 0;
    }

    /**
     * Same any-bit test as hasPrimaryFlag, applied to flagsTertiary; the secondary and extra
     * helpers below follow the same pattern.
     */
    public boolean hasTertiaryFlag(final int flag) {
        return (flagsTertiary & flag) > 0;
    }

    public boolean hasSecondaryFlag(final int flag) {
        return (flagsSecondary & flag) > 0;
    }

    public boolean hasExtraFlag(final int flag) {
        return (extraFlags & flag) > 0;
    }

    /**
     * Starts from a fresh default instance and overwrites every field, so a field added to the
     * class must also be added here or copies will silently carry its default. The copy is
     * shallow: Strings are immutable, but hostList is the same array, so changing its elements
     * through one instance shows in the other.
     */
    public ConnectionOptions copy() {
        final ConnectionOptions connectionOptions = new ConnectionOptions();
        connectionOptions.flagsPrimary = flagsPrimary;
        connectionOptions.flagsSecondary = flagsSecondary;
        connectionOptions.flagsTertiary = flagsTertiary;
        connectionOptions.useCompression = useCompression;
        connectionOptions.retryCount = retryCount;
        connectionOptions.bufferSize = bufferSize;
        connectionOptions.timeoutSeconds = timeoutSeconds;
        connectionOptions.maxPacketSize = maxPacketSize;
        connectionOptions.host = host;
        connectionOptions.database = database;
        connectionOptions.secure = secure;
        connectionOptions.port = port;
        connectionOptions.autoCommit = autoCommit;
        connectionOptions.poolSize = poolSize;
        connectionOptions.readOnly = readOnly;
        connectionOptions.keepAlive = keepAlive;
        connectionOptions.socketTimeout = socketTimeout;
        connectionOptions.cursorType = cursorType;
        connectionOptions.protocolVersion = protocolVersion;
        connectionOptions.enabled = enabled;
        connectionOptions.user = user;
        connectionOptions.extraFlags = extraFlags;
        connectionOptions.debugEnabled = debugEnabled;
        connectionOptions.charset = charset;
        connectionOptions.encoding = encoding;
        connectionOptions.strictMode = strictMode;
        connectionOptions.password = password;
        connectionOptions.trace = trace;
        connectionOptions.maxRetries = maxRetries;
        connectionOptions.cacheEnabled = cacheEnabled;
        connectionOptions.pooling = pooling;
        connectionOptions.ssl = ssl;
        connectionOptions.verifyCert = verifyCert;
        connectionOptions.logging = logging;
        connectionOptions.lazyLoad = lazyLoad;
        connectionOptions.sessionName = sessionName;
        connectionOptions.fetchSize = fetchSize;
        connectionOptions.batchSize = batchSize;
        connectionOptions.requireAuth = requireAuth;
        connectionOptions.useCache = useCache;
        connectionOptions.schemaName = schemaName;
        connectionOptions.failover = failover;
        connectionOptions.hostList = hostList;
        connectionOptions.ignoreErrors = ignoreErrors;
        return connectionOptions;
    }

    /**
     * Returns copy() instead of calling Object.clone, so no CloneNotSupportedException is thrown
     * even though the class does not implement Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
