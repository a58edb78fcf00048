/*
 * Static connector setup: a registry from upper-case operation names to step classes, a default
 * option bag, function name lists, and a factory that picks a connection from the schema property.
 * The static block fills the registry and defaultOptions when the class loads. It applies
 * applyCommonOptions first, so defaultOptions shares every common setting with the per-schema
 * bags.
 */
package AlvaTro;

import java.util.Hashtable;

public class PardotConnectorUtil
{
	public static final Hashtable<String, Class> operationClasses = new Hashtable<>();
	public static final Hashtable<String, Class> emptyRegistry = null;
	public static final PropertyBag defaultOptions = new PropertyBag();

	/**
	 * Sets the options every schema bag starts from, including OAuth and Schema as the single key
	 * property; callers then add their own keys.
	 */
	public static void applyCommonOptions(PropertyBag bag)
	{
		bag.set(PropertyKey.UseOAuth, "*");
		bag.set(PropertyKey.ReportsGMTTime, Boolean.valueOf(false));
		bag.set(PropertyKey.NormalizationOptions, NormalizationRules.DEFAULT);
		bag.set(PropertyKey.AllowMultipleSchemas, Boolean.valueOf(true));
		bag.set(PropertyKey.KeyProperties, new String[]{"Schema"});
		bag.set(PropertyKey.HasEmbeddedOAuthToken, Boolean.valueOf(true));
		bag.set(PropertyKey.SQLCapabilityCriteria, SqlCapabilityCriteria.defaultCriteria);
		bag.set(PropertyKey.CustomizedSysTables, new String[]{"SupportGetDeleted=SupportGetDeleted"});
	}

	/**
	 * Runs after the field initializers above, so operationClasses and defaultOptions already
	 * exist; the name arrays declared later are not used here.
	 */
	static
	{
		applyCommonOptions(defaultOptions);
		defaultOptions.set(PropertyKey.ProviderOptionsExtensionClass, PardotConnectorOptions.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.EXECUTEOPERATION", ExecuteOperationStep.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.SELECT", ProspectQueryStep.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.INSERT", InsertStep.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.UPDATE", UpdateStep.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.DELETE", DeleteStep.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.GETDELETED", GetDeletedStep.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.SYSTABLES", SysTablesStep.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.SYSTABLECOLUMNS", FieldMetadataReader.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.TESTCONNECTION", PardotVersionRequest.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTADOOPS.PARDOTAUTH", PardotAuthStep.class);
		operationClasses.put("RSSBUS.SALESFORCEPARDOTV5ADOOPS.PROVIDEROPERATIONCALLER", ProviderOperationCaller.class);
	}


	public static final String functionNames[] = {
			"CONVERTCURRENCY",
			"CALENDAR_MONTH",
			"CALENDAR_QUARTER",
			"CALENDAR_YEAR",
			"DAY_IN_MONTH",
			"DAY_IN_WEEK",
			"DAY_IN_YEAR",
			"DAY_ONLY",
			"FISCAL_MONTH",
			"FISCAL_QUARTER",
			"FISCAL_YEAR",
			"HOUR_IN_DAY",
			"WEEK_IN_MONTH",
			"WEEK_IN_YEAR",
			"SUM",
			"AVG",
			"MIN",
			"MINDATE",
			"MAX",
			"COUNT",
			"COUNT_DISTINCT",
			"TOLABEL",
			"DISTINCT"
	};

	/**
	 * Every entry also appears in functionNames, which adds aggregates and a few other functions.
	 */
	public static final String calendarFunctions[] = {
			"CALENDAR_MONTH",
			"CALENDAR_QUARTER",
			"CALENDAR_YEAR",
			"DAY_IN_MONTH",
			"DAY_IN_WEEK",
			"DAY_IN_YEAR",
			"DAY_ONLY",
			"FISCAL_MONTH",
			"FISCAL_QUARTER",
			"FISCAL_YEAR",
			"HOUR_IN_DAY",
			"WEEK_IN_MONTH",
			"WEEK_IN_YEAR"
	};

	/**
	 * An empty schema property falls back to the v5 name. Matching ignores case, v3 and v4 share
	 * the V4 factory, and any other value throws.
	 */
	public static Connection createConnection(ConnectionProperties props, ProviderContext context) throws Exception
	{
		String schema = Strings.defaultIfEmpty(props.getProperty("schema"), "salesforcepardotv5");
		if (Strings.equalsIgnoreCase(schema, "salesforcepardotv4") || Strings.equalsIgnoreCase(schema, "salesforcepardotv3"))
		{
			return V4ConnectionFactory.create(props, context, new V4ConnectionHelper(props, null));
		}
		else if (Strings.equalsIgnoreCase(schema, "salesforcepardotv5"))
		{
			return V5ConnectionFactory.create(props, context, new V5ConnectionHelper(props, null));
		}
		else
		{
			throw MessageProvider.createError("", "Invalid value for Schema connection property!");
		}
	}


	public static BaseEngine createBaseEngine()
	{
		return new BaseEngineImpl();
	}
	
}
