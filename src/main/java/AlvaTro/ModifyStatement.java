package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * An INSERT, UPDATE or DELETE on one table: the columns it sets with their values (in the same order) and its
 * WHERE. It is its own FROM and WHERE clause.
 */
public class ModifyStatement extends FilterRequest
{
	private final CommandType commandType;
	private final List<Literal> values = new ArrayList<Literal>();

	public ModifyStatement(CommandType commandType, AliasedSource table)
	{
		this.commandType = commandType;
		this.table = table;
	}

	public CommandType getCommandType()
	{
		return commandType;
	}

	public List<Literal> getValues()
	{
		return values;
	}

	public ModifyStatement getFromClause()
	{
		return table == null ? null : this;
	}

	public AliasedSource getTableReference()
	{
		return table;
	}

	public ModifyStatement getWhereClause()
	{
		return this;
	}

	/**
	 * The change for one row: the columns this statement sets, then the row's own (its keys).
	 */
	public ModifyStatement withRow(ColumnMap row)
	{
		ModifyStatement change = new ModifyStatement(commandType, table);
		change.columns.addAll(columns);
		change.values.addAll(values);
		for (String name : row.getNames())
		{
			change.columns.add(new ColumnItem(name, null));
			change.values.add(new Literal(row.get(name), false));
		}
		return change;
	}
}
