package AlvaTro;

/**
 * Runs a statement through the data contexts of its connection: the user-defined views (UserDefinedViews) over
 * the schema's tables and the system tables; what reads a table runs on the engine beneath.
 */
public class QueryEngine implements BaseEngine
{
	private final BaseEngine engine;

	public QueryEngine(BaseEngine engine)
	{
		this.engine = engine;
	}

	public ResultSet2 execute(Connection connection, String sql) throws Exception
	{
		ContextConfig config = new ContextConfig(connection);
		CustomViewsDataContext context = new CustomViewsDataContext(config, this);
		context.addSource(new ViewSource(config));
		config.dataContext = context;
		QueryRequest request = new QueryRequest(new StatementContext(SqlParser.parseRequest(sql)));
		return context.executeDdl(request, new QueryOptions(connection.getProperties().getMaxRows()), 0);
	}

	public int executeUpdate(Connection connection, String sql) throws Exception
	{
		return engine.executeUpdate(connection, sql);
	}

	ResultSet2 run(Connection connection, String sql) throws Exception
	{
		return engine.execute(connection, sql);
	}
}
