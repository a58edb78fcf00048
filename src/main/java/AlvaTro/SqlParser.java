package AlvaTro;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the SQL the driver runs into statement objects:
 * SELECT [DISTINCT] cols FROM [schema.]table [alias] [WHERE cond] [GROUP BY cols [HAVING cond]]
 * [ORDER BY col [ASC|DESC], ...] [LIMIT n] [OFFSET m], where a column may be CAST(value AS type[(p[,s])]) or
 * COUNT(*|col), SUM, MIN, MAX or AVG(col); and DROP TABLE [schema.]table.
 */
public class SqlParser
{
	private static final Pattern TOKEN = Pattern.compile(
		"\\s*(?:('(?:[^']|'')*')|(\\[[^\\]]*\\]|\"[^\"]*\"|`[^`]*`)|(-?\\d+(?:\\.\\d+)?)|(<>|!=|<=|>=|[=<>(),.*;])|([A-Za-z_@#$][\\w@#$]*))");
	private final List<String> tokens = new ArrayList<String>();
	private int pos;

	public SqlParser(String sql) throws ApiException
	{
		Matcher m = TOKEN.matcher(sql);
		int end = 0;
		while (end < sql.trim().length() && m.find(end) && m.start() == end)
		{
			tokens.add(m.group().trim());
			end = m.end();
		}
		if (sql.substring(end).trim().length() > 0) throw error("Unexpected text: {0}", sql.substring(end).trim());
	}

	public static FilterRequest parse(String sql) throws ApiException
	{
		return new SqlParser(sql).parseStatement();
	}

	public FilterRequest parseStatement() throws ApiException
	{
		if (accept("DROP")) return parseDropTable();
		expect("SELECT");
		SelectStatement select = new SelectStatement();
		select.distinct = accept("DISTINCT");
		do
		{
			String name = accept("*") ? "*" : identifier();
			FunctionCall call = "(".equals(peek()) ? functionCall(name) : null;
			String alias = accept("AS") || isIdentifier(peek()) && !isKeyword(peek()) ? identifier() : null;
			select.columns.add(call == null ? new ColumnReference(name, alias) : new FunctionCall(call.getName(), alias, call.getArguments(), call.getText()));
		}
		while (accept(","));
		expect("FROM");
		String name = identifier();
		String schema = null;
		if (accept("."))
		{
			schema = name;
			name = identifier();
		}
		String alias = accept("AS") || isIdentifier(peek()) && !isKeyword(peek()) ? identifier() : null;
		select.table = new AliasedSource(schema, null, name, alias);
		if (accept("WHERE")) select.condition = parseOr();
		if (accept("GROUP"))
		{
			expect("BY");
			do select.groupBy.add(new ColumnReference(identifier())); while (accept(","));
		}
		if (accept("HAVING")) select.having = parseOr();
		if (accept("ORDER"))
		{
			expect("BY");
			do
			{
				ColumnItem item = new ColumnItem(identifier(), null);
				select.orderBy.add(new Sort(item, accept("DESC") ? SortDirection.Desc : accept("ASC") ? SortDirection.Asc : SortDirection.Asc));
			}
			while (accept(","));
		}
		if (accept("LIMIT")) select.limit = new Cursor(literal());
		if (select.limit != null && !select.limit.getValue().isNumber()) throw error("A number was expected, not: {0}", select.limit.getValue().asString(null));
		if (accept("OFFSET")) select.offset = new Cursor(literal());
		accept(";");
		if (peek() != null) throw error("Unexpected text: {0}", peek());
		return select;
	}

	private Condition parseOr() throws ApiException
	{
		Condition c = parseAnd();
		while (accept("OR")) c = new Condition("OR", c, parseAnd());
		return c;
	}

	private Condition parseAnd() throws ApiException
	{
		Condition c = parseNot();
		while (accept("AND")) c = new Condition("AND", c, parseNot());
		return c;
	}

	private Condition parseNot() throws ApiException
	{
		if (accept("NOT")) return new Condition("NOT", parseNot(), null);
		if (accept("("))
		{
			Condition c = parseOr();
			expect(")");
			return c;
		}
		String column = identifier();
		if ("(".equals(peek())) column = functionCall(column).getText();
		List<Literal> values = new ArrayList<Literal>();
		if (accept("IS"))
		{
			boolean not = accept("NOT");
			expect("NULL");
			return new Condition(column, not ? "IS NOT NULL" : "IS NULL", values);
		}
		String not = accept("NOT") ? "NOT " : "";
		if (accept("IN"))
		{
			expect("(");
			do values.add(literal()); while (accept(","));
			expect(")");
			return new Condition(column, not + "IN", values);
		}
		if (accept("LIKE"))
		{
			values.add(literal());
			return new Condition(column, not + "LIKE", values);
		}
		String operator = next();
		if (!not.isEmpty() || !operator.matches("=|<>|!=|<|<=|>|>=")) throw error("Unexpected text: {0}", operator);
		values.add(literal());
		return new Condition(column, operator.equals("!=") ? "<>" : operator, values);
	}

	private FilterRequest parseDropTable() throws ApiException
	{
		expect("TABLE");
		String name = identifier();
		String schema = null;
		if (accept("."))
		{
			schema = name;
			name = identifier();
		}
		accept(";");
		if (peek() != null) throw error("Unexpected text: {0}", peek());
		return new DropTableRequest(new AliasedSource(schema, null, name, null));
	}

	public static FunctionCall parseFunction(String text) throws ApiException
	{
		SqlParser parser = new SqlParser(text);
		return parser.functionCall(parser.identifier());
	}

	private FunctionCall functionCall(String name) throws ApiException
	{
		int start = pos - 1;
		expect("(");
		ItemList<Cursor> arguments = new ItemList<Cursor>();
		if (name.equalsIgnoreCase("CAST"))
		{
			arguments.add(isIdentifier(peek()) ? new ColumnReference(identifier()) : new Cursor(literal()));
			expect("AS");
			arguments.add(new Cursor(new Literal(identifier(), false)));
			if (accept("("))
			{
				do arguments.add(new Cursor(literal())); while (accept(","));
				expect(")");
			}
		}
		else if (name.matches("(?i)COUNT|SUM|MIN|MAX|AVG"))
		{
			arguments.add(new ColumnReference(accept("*") ? "*" : identifier()));
		}
		else
		{
			throw error("Unknown function: {0}", name);
		}
		expect(")");
		String text = String.join(" ", tokens.subList(start, pos)).replaceAll(" ?([(),]) ?", "$1");
		return new FunctionCall(name, null, arguments, text);
	}

	private Literal literal() throws ApiException
	{
		String t = next();
		if (t.startsWith("'")) return new Literal(t.substring(1, t.length() - 1).replace("''", "'"), false);
		if (t.matches("-?\\d+(\\.\\d+)?")) return new Literal(t, true);
		if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE")) return new Literal(t.toLowerCase(), false);
		throw error("A value was expected, not: {0}", t);
	}

	private String identifier() throws ApiException
	{
		String t = next();
		if (!isIdentifier(t)) throw error("A name was expected, not: {0}", t);
		return t.matches("[\\[\"`].*") ? t.substring(1, t.length() - 1) : t;
	}

	private boolean isIdentifier(String t)
	{
		return t != null && t.matches("[A-Za-z_@#$\\[\"`].*");
	}

	private boolean isKeyword(String t)
	{
		return t.matches("(?i)FROM|WHERE|GROUP|HAVING|ORDER|LIMIT|OFFSET|AND|OR|NOT");
	}

	private String peek()
	{
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private String next() throws ApiException
	{
		if (pos >= tokens.size()) throw error("Unexpected end of statement.");
		return tokens.get(pos++);
	}

	private boolean accept(String token)
	{
		if (token.equalsIgnoreCase(peek()))
		{
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String token) throws ApiException
	{
		if (!accept(token)) throw error("{0} was expected, not: {1}", token, String.valueOf(peek()));
	}

	private ApiException error(String template, Object... args)
	{
		return new ApiException("500", "Malformed SQL statement: " + StringUtils.format(template, args));
	}
}
