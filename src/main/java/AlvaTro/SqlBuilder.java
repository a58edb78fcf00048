/*
 * Builds SQL text in a StringBuilder and keeps the literal values for its placeholders in a list,
 * in the same order. Callers append statements and conditions, then read toSql and getParameters.
 * Each append adds to what is already there, so a SELECT can be followed by a where. Every name is
 * written between square brackets.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes statements the engine makes as SQL text; the values of their conditions become ? parameters.
 */
public class SqlBuilder
{
	private final StringBuilder sql = new StringBuilder();
	private final List<Literal> parameters = new ArrayList<Literal>();

	public static SqlBuilder create()
	{
		return new SqlBuilder();
	}

	public SqlBuilder append(SelectStatement select)
	{
		// The statement must have a table; its condition, if any, goes through where, so its
		// values join the parameter list.
		sql.append("SELECT ").append(formatColumns(select)).append(" FROM ").append(formatTable(select.getTable().getTableName()));
		return where(select.getCondition());
	}

	public SqlBuilder append(TableStatement statement)
	{
		SelectStatement query = statement.getQuery();
		// Writes SELECT columns INTO the query's table FROM the statement's table, with no WHERE.
		sql.append("SELECT ").append(formatColumns(query)).append(" INTO ").append(formatTable(query.getTable().getTableName()));
		sql.append(" FROM ").append(formatTable(statement.getTable()));
		return this;
	}

	public SqlBuilder where(Condition condition)
	{
		if (condition != null)
		{
			sql.append(" WHERE ");
			appendCondition(condition);
		}
		return this;
	}

	private void appendCondition(Condition condition)
	{
		String operator = condition.getOperator();
		// Logical nodes nest recursively: NOT prints as NOT (left), and AND or OR as (left OP
		// right), e.g. ([a] = ? AND [b] > ?).
		if (operator.equals("AND") || operator.equals("OR") || operator.equals("NOT"))
		{
			sql.append(operator.equals("NOT") ? "NOT (" : "(");
			appendCondition(condition.getLeft());
			if (condition.getRight() != null)
			{
				sql.append(" ").append(operator).append(" ");
				appendCondition(condition.getRight());
			}
			sql.append(")");
			return;
		}
		sql.append(formatName(condition.getColumn())).append(" ").append(operator);
		// IN forms get one ? per value, e.g. three values give IN (?, ?, ?); operators ending in
		// NULL get no placeholder, and every other operator gets exactly one.
		if (operator.endsWith("IN"))
		{
			sql.append(" (").append(String.join(", ", java.util.Collections.nCopies(condition.getValues().size(), "?"))).append(")");
		}
		else if (!operator.endsWith("NULL"))
		{
			sql.append(" ?");
		}
		// Values are added in the order their placeholders were written, which keeps the parameter
		// positions aligned with the text.
		parameters.addAll(condition.getValues());
	}

	private String formatColumns(SelectStatement select)
	{
		List<String> names = new ArrayList<String>();
		for (ColumnItem item : select.getColumns())
		{
			names.add(formatName(item.getName()));
		}
		return String.join(", ", names);
	}

	public String formatTable(TableName table)
	{
		// A null or empty schema yields just the name; otherwise, e.g., schema s and table T give
		// [s].[T].
		return (StringUtils.isNullOrEmpty(table.getSchema()) ? "" : formatName(table.getSchema()) + ".") + formatName(table.getName());
	}

	private static String formatName(String name)
	{
		// Square brackets quote every name, e.g. Account becomes [Account].
		return "[" + name + "]";
	}

	public String toSql()
	{
		return sql.toString();
	}

	public List<Literal> getParameters()
	{
		// Returns the live list, so later appends keep adding to it.
		return parameters;
	}
}
