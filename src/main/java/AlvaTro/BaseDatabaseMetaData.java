package AlvaTro;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * The DatabaseMetaData of a connection: the driver and product facts; catalog queries (getTables...) answer
 * with an empty result; any other question gets false, 0 or an empty string.
 */
public class BaseDatabaseMetaData implements InvocationHandler
{
	private final BaseConnection connection;

	private BaseDatabaseMetaData(BaseConnection connection)
	{
		this.connection = connection;
	}

	public static DatabaseMetaData create(BaseConnection connection)
	{
		return (DatabaseMetaData)Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(), new Class[] { DatabaseMetaData.class }, new BaseDatabaseMetaData(connection));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
	{
		switch (method.getName())
		{
			case "getConnection": return connection;
			case "getURL": return connection.getUrl();
			case "getUserName": return connection.getProvider().getProperties().get("user");
			case "getDriverName": return ProductInfo.get("Product");
			case "getDriverVersion": return connection.getDriver().getMajorVersion() + "." + connection.getDriver().getMinorVersion();
			case "getDriverMajorVersion": return connection.getDriver().getMajorVersion();
			case "getDriverMinorVersion": return connection.getDriver().getMinorVersion();
			case "getDatabaseProductName": return ProductInfo.get("Datasource");
			case "getDatabaseProductVersion": return ProductInfo.get("Version");
			case "getIdentifierQuoteString": return "\"";
			case "getCatalogSeparator": return ".";
			case "getJDBCMajorVersion": return 4;
			case "isReadOnly": return connection.isReadOnly();
			case "unwrap": return ((Class)args[0]).cast(proxy);
			case "isWrapperFor": return ((Class)args[0]).isInstance(proxy);
		}
		Class<?> type = method.getReturnType();
		if (type == ResultSet.class) return new BaseResultSet(new ResultSetImpl(null, new ArrayList<ColumnMap>(), new Column[0]), connection);
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		return type == String.class ? "" : null;
	}
}
