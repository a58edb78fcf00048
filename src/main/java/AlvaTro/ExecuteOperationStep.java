package AlvaTro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The EXECUTEOPERATION operation: runs a stored procedure of the schema file. Its definition names the class that
 * carries it out (other:procedure); its columns are the parameters, those with "direction": "output" the columns
 * of the rows it returns. An input reaches the class under the column's other:internalname.
 */
public class ExecuteOperationStep
{
	public ResultSet2 run(Connection connection, ProcedureCall call) throws ApiException
	{
		TableSchema procedure = connection.getTable(call.getTableName(), false);
		if (procedure == null || procedure.getAttribute("other:procedure") == null) throw new ApiException("500", StringUtils.format("Could not find the procedure: {0}.", call.getTableName()));
		SalesforceQueryRequest operation;
		try
		{
			operation = (SalesforceQueryRequest)Class.forName(getClass().getPackageName() + "." + procedure.getAttribute("other:procedure")).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new ApiException("500", StringUtils.format("The procedure {0} is not supported.", procedure.getName()));
		}
		for (Map.Entry<String, String> parameter : call.getParameters().entrySet())
		{
			Column column = procedure.getColumn(parameter.getKey());
			if (column == null || isOutput(column)) throw new ApiException("500", StringUtils.format("The procedure {0} has no parameter {1}.", procedure.getName(), parameter.getKey()));
			operation.inputs.set(column.getInternalName(), parameter.getValue());
		}
		((OperationHandler)operation).execute(new RequestContext(connection, call, procedure, CommandType.EXECUTE));
		List<Column> outputs = new ArrayList<Column>();
		for (Column column : procedure.getColumns())
		{
			if (isOutput(column)) outputs.add(column.withLabel(column.getName(), procedure.getName()));
		}
		return new ResultSetImpl(call, operation.output.getRows(), outputs.toArray(new Column[0]));
	}

	static boolean isOutput(Column column)
	{
		return "output".equalsIgnoreCase(column.getProperty("direction"));
	}
}
