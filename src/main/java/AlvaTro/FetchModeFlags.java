/*
 * Represents a fetch mode as bit flags and works out, per statement, the effective mode from a
 * base mode, the connection properties and the statement. Static fields are initialized in textual
 * order, so the integer constants are set before the static block builds the shared instances from
 * them.
 */
package AlvaTro;

class FetchModeFlags
{
    public static int MODE_NONE = 0;
    public static int MODE_SHARED = 1;
    public static int MODE_EXCLUSIVE = 2;
    public static int MODE_PAGED;
    public static int MODE_CURSOR;
    public static FetchModeFlags SHARED_MODE;
    public static FetchModeFlags NONE_MODE;
    public static FetchModeFlags EXCLUSIVE_MODE;
    public static FetchModeFlags CURSOR_MODE;
    private int mode;
    private int baseMode;

    public FetchModeFlags(final int mode) {
        this.mode = mode;
        baseMode = mode;
    }

    protected FetchModeFlags() {
        this(FetchModeFlags.MODE_NONE);
    }

    public int resolveMode(final ConnectionProperties connectionProperties, final StatementContext context) {
        final CommandType command = context.getStatement().getCommandType();
        int resolvedMode = this.baseMode;
        // A shared base drops to 0 when MaxThreads is 1 or less, when the connection is
        // sequential, or when the command is neither SELECT nor GETDELETED. E.g. MaxThreads "1"
        // gives 1 & 0 = 0, while a missing value defaults to 5 and leaves the mode shared.
        if (this.baseMode == FetchModeFlags.MODE_SHARED && (parseIntOrDefault(connectionProperties.getProperty("MaxThreads"), 5) <= 1 || ConnectionUtil.isSequential(connectionProperties) || (command != CommandType.SELECT && command != CommandType.GETDELETED))) {
            resolvedMode &= FetchModeFlags.MODE_NONE;
        }
        if (connectionProperties instanceof PagingAwareProperties && ((PagingAwareProperties)connectionProperties).isEnabled(PropertyKey.ClientPagingMode)) {
            final LimitClause limitClause = context.getStatement().getLimitClause();
            // A limit of 0 or less adds the paged bit, e.g. shared 1 | 4 = 5; a statement with no
            // limit clause keeps the mode unchanged.
            if (limitClause != null && limitClause.getLimit() <= 0) {
                resolvedMode |= FetchModeFlags.MODE_PAGED;
            }
        }
        // The adjusted mode applies to this call only
        this.baseMode = mode;
        return resolvedMode;
    }

    /**
     * Any exception while parsing yields defaultValue.
     */
    protected static int parseIntOrDefault(final String value, final int defaultValue) {
        try {
            return Strings.parseInt(value, defaultValue);
        }
        catch (Exception ex) {
            return defaultValue;
        }
    }

    static {
        FetchModeFlags.MODE_PAGED = 4;
        FetchModeFlags.MODE_CURSOR = 8;
        SHARED_MODE = new FetchModeFlags(FetchModeFlags.MODE_SHARED);
        NONE_MODE = new FetchModeFlags(FetchModeFlags.MODE_NONE);
        EXCLUSIVE_MODE = new FetchModeFlags(FetchModeFlags.MODE_EXCLUSIVE);
        CURSOR_MODE = new FetchModeFlags(FetchModeFlags.MODE_CURSOR);
    }
}
