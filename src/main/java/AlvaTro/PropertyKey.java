/*
 * Names the option keys a PropertyBag is read by, each with the default that get returns when it
 * is unset: null for all keys except PreferredCacheOptions, whose default is an empty string.
 */
package AlvaTro;

public enum PropertyKey
{
	UseOAuth, ReportsGMTTime, NormalizationOptions, AllowMultipleSchemas, KeyProperties, HasEmbeddedOAuthToken,
	SQLCapabilityCriteria, CustomizedSysTables, ProviderOptionsExtensionClass, QueryEvaluation, ClientPagingMode,
	QuerySlicer, ReplicationTimeCheckColumns, ReplicationMinDateQuery, ExpandAsteriskColumn, PreferredCacheOptions(""),
	UseRSBTime, ResetSchemaCacheOnDDL, SupportMetaQueryFilter;

	final Object defaultValue;

	PropertyKey()
	{
		this(null);
	}

	PropertyKey(Object defaultValue)
	{
		this.defaultValue = defaultValue;
	}
}
