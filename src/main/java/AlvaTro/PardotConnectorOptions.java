/*
 * Registers per-schema option bags, each started from PardotConnectorUtil.applyCommonOptions. The
 * bag shared by the v3 and v4 schema names adds QueryEvaluator, client-side paging and query
 * slicing, per-table replication time-check columns, and a query for the earliest such time. The
 * v5 bag adds asterisk expansion, its own time-check list and V5QueryEvaluator.
 */
package AlvaTro;

public class PardotConnectorOptions extends BaseConnectorOptions
{
	@Override
	protected String getSchemaName()
	{
		return Strings.normalize(getProperties().getProperty("schema"));
	}

	@Override
	public void register()
	{
		
		PropertyBag pd4Config;
		pd4Config = new PropertyBag();
		PardotConnectorUtil.applyCommonOptions(pd4Config);
		pd4Config.set(PropertyKey.QueryEvaluation, QueryEvaluator.class);
		pd4Config.set(PropertyKey.ClientPagingMode, Boolean.valueOf(true));
		pd4Config.set(PropertyKey.QuerySlicer, ClientQuerySlicer.class);
		// Each "Table=Column" entry names the column used for that table's replication time check.
		pd4Config.set(PropertyKey.ReplicationTimeCheckColumns,
		new String[] { "Campaigns=UpdatedAt", "CustomRedirects=UpdatedAt", "DynamicContents=UpdatedAt", "Forms=UpdatedAt",
			"ListMemberships=UpdatedAt", "Lists=UpdatedAt", "ProspectAccounts=UpdatedAt", "Prospects=UpdatedAt", "Visitors=UpdatedAt", 
			"CustomFields=CreatedAt", "EmailClicks=CreatedAt", "LifecycleHistories=CreatedAt", "Users=CreatedAt", "VisitorActivities=CreatedAt",
			"Opportunities=CreatedAt", "TagObjects=CreatedAt", "Tags=CreatedAt"});
		pd4Config.set(PropertyKey.ReplicationMinDateQuery,
			"SELECT ${TIME_CHECK_COLUMN} AS [Min] FROM ${TABLE} ORDER BY ${TIME_CHECK_COLUMN} ASC LIMIT 1");
		// Both schema names receive the same bag instance.
		addSchemaOptions("salesforcepardotv3", pd4Config);
		addSchemaOptions("salesforcepardotv4", pd4Config);

		/*
		 * options for the v5 schema
		 */
		PropertyBag pd5Config = new PropertyBag();
		PardotConnectorUtil.applyCommonOptions(pd5Config);
		pd5Config.set(PropertyKey.ExpandAsteriskColumn, Boolean.valueOf(true));
		
		pd5Config.set(PropertyKey.ReplicationTimeCheckColumns,
				new String[] { "Campaigns=UpdatedAt", "CustomFields=UpdatedAt", "Files=UpdatedAt", "Lists=UpdatedAt",
						"Prospects=UpdatedAt", "Users=UpdatedAt", "VisitorsPageViews=CreatedAt",
						"Visits=UpdatedAt"	});

		pd5Config.set(PropertyKey.QueryEvaluation, V5QueryEvaluator.class);
		addSchemaOptions("salesforcepardotv5", pd5Config);
		
	}
}
