/*
 * Splits the whole text into tokens once, in the constructor, then reads them by recursive descent
 * with one cursor, pos, shared by peek, next, accept and expect. parseStatement picks the
 * statement kind from the first keyword, and conditions descend through parseOr, parseAnd and
 * parseNot, so OR binds loosest. Each ? takes the next parameter in order of appearance.
 * parseRequest adds view statements and turns an unreadable non-view statement into a request with
 * no statement.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the SQL the driver runs into statement objects:
 * SELECT [DISTINCT] cols FROM [schema.]table [alias] [WHERE cond] [GROUP BY cols [HAVING cond]]
 * [ORDER BY col [ASC|DESC], ...] [LIMIT n] [OFFSET m], where a column may be CAST(value AS type[(p[,s])]) or
 * COUNT(*|col), SUM, MIN, MAX or AVG(col); DROP TABLE [schema.]table;
 * EXECUTE|EXEC|CALL procedure [(] [@]name = value, ... [)].
 */
public class SqlParser
{
	/**
	 * Alternatives, tried after optional leading space: a single-quoted string where '' stands for
	 * one quote, a bracketed, double-quoted or backquoted name, a number, an operator with
	 * two-character forms listed first so <= is not split, and a word.
	 */
	private static final Pattern TOKEN = Pattern.compile(
		"\\s*(?:('(?:[^']|'')*')|(\\[[^\\]]*\\]|\"[^\"]*\"|`[^`]*`)|(-?\\d+(?:\\.\\d+)?)|(<>|!=|<=|>=|[=<>(),.*;?])|([A-Za-z_@#$][\\w@#$]*))");
	/**
	 * Parallel to tokens: each start includes any space before its token, so readers of starts
	 * must trim.
	 */
	private final List<String> tokens = new ArrayList<String>();
	private final List<Integer> starts = new ArrayList<Integer>();
	private int pos;
	/**
	 * Empty unless parse(sql, parameters) replaces it, so any ? elsewhere fails with No value was
	 * given.
	 */
	private List<Literal> parameters = new ArrayList<Literal>();
	private int parameterIndex;

	public SqlParser(String sql) throws ApiException
	{
		Matcher m = TOKEN.matcher(sql);
		int end = 0;
		// Each match must begin exactly where the previous one ended; find alone could skip
		// unreadable text to reach a later token. SELECT a FROM t gives SELECT, a, FROM, t.
		while (end < sql.trim().length() && m.find(end) && m.start() == end)
		{
			tokens.add(m.group().trim());
			starts.add(m.start());
			end = m.end();
		}
		// Text that no alternative matches, such as % or an unclosed quote, is reported here.
		if (sql.substring(end).trim().length() > 0) throw error("Unexpected text: {0}", sql.substring(end).trim());
	}

	public static FilterRequest parse(String sql) throws ApiException
	{
		return new SqlParser(sql).parseStatement();
	}

	public static FilterRequest parse(String sql, List<Literal> parameters) throws ApiException
	{
		SqlParser parser = new SqlParser(sql);
		parser.parameters = parameters;
		return parser.parseStatement();
	}

	public FilterRequest parseStatement() throws ApiException
	{
		if (accept("EXECUTE") || accept("EXEC") || accept("CALL")) return parseCall();
		if (accept("DROP")) return parseDropTable();
		if (peek() != null && peek().matches("(?i)INSERT|UPDATE|DELETE|GETDELETED")) return parseModify();
		expect("SELECT");
		SelectStatement select = new SelectStatement();
		select.distinct = accept("DISTINCT");
		do
		{
			// * stands only as a whole column; a name followed by ( is read as a function call.
			String name = accept("*") ? "*" : identifier();
			FunctionCall call = "(".equals(peek()) ? functionCall(name) : null;
			// A bare alias counts only if the next token is name-like and not a clause keyword: in
			// SELECT a b FROM t, b is the alias; in SELECT a FROM t, FROM ends the column.
			String alias = accept("AS") || isIdentifier(peek()) && !isKeyword(peek()) ? identifier() : null;
			// functionCall returns its call without an alias, so a new one is built to carry it.
			select.columns.add(call == null ? new ColumnReference(name, alias) : new FunctionCall(call.getName(), alias, call.getArguments(), call.getText()));
		}
		while (accept(","));
		if (accept("INTO")) identifier();
		expect("FROM");
		String name = identifier();
		String schema = null;
		String catalog = null;
		if (accept("."))
		{
			schema = name;
			name = identifier();
		}
		// A second dot shifts every part left: for a.b.c the catalog is a, the schema b and the
		// table c.
		if (accept("."))
		{
			catalog = schema;
			schema = name;
			name = identifier();
		}
		String alias = accept("AS") || isIdentifier(peek()) && !isKeyword(peek()) ? identifier() : null;
		select.table = new AliasedSource(schema, catalog, name, alias);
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
				ColumnItem item = new AliasItem(identifier(), null);
				select.orderBy.add(new Sort(item, accept("DESC") ? SortDirection.Desc : accept("ASC") ? SortDirection.Asc : SortDirection.Asc));
			}
			while (accept(","));
		}
		if (accept("LIMIT")) select.limit = new Cursor(literal());
		// Checked after reading, so a ? bound to a non-number fails too; OFFSET has no such check.
		if (select.limit != null && !select.limit.getValue().isNumber()) throw error("A number was expected, not: {0}", select.limit.getValue().asString(null));
		if (accept("OFFSET")) select.offset = new Cursor(literal());
		accept(";");
		if (peek() != null) throw error("Unexpected text: {0}", peek());
		return select;
	}

	private ProcedureCall parseCall() throws ApiException
	{
		ProcedureCall call = new ProcedureCall(identifier());
		boolean parenthesized = accept("(");
		if (peek() != null && !")".equals(peek()) && !";".equals(peek()))
		{
			do
			{
				// A leading @ is dropped, so @id = 5 and id = 5 give the same name.
				String name = identifier().replaceFirst("^@", "");
				expect("=");
				call.getParameters().put(name, literal().asString(null));
			}
			while (accept(","));
		}
		if (parenthesized) expect(")");
		accept(";");
		if (peek() != null) throw error("Unexpected text: {0}", peek());
		return call;
	}

	/**
	 * INSERT INTO t (cols) VALUES (values), UPDATE t SET col = value, ... [WHERE], DELETE FROM t [WHERE],
	 * GETDELETED FROM t [WHERE].
	 */
	private FilterRequest parseModify() throws ApiException
	{
		String verb = next().toUpperCase();
		// UPDATE names its table directly; INSERT needs INTO, DELETE and GETDELETED need FROM.
		if (!verb.equals("UPDATE")) expect(verb.equals("INSERT") ? "INTO" : "FROM");
		String name = identifier();
		AliasedSource table = accept(".") ? new AliasedSource(name, null, identifier(), null) : new AliasedSource(null, null, name, null);
		FilterRequest statement;
		if (verb.equals("GETDELETED"))
		{
			statement = new GetDeletedStatement();
			statement.columns.add(new ColumnItem("*", null));
		}
		else
		{
			statement = new ModifyStatement(CommandType.valueOf(verb), null);
		}
		statement.table = table;
		if (verb.equals("INSERT"))
		{
			expect("(");
			do statement.columns.add(new ColumnItem(identifier(), null)); while (accept(","));
			expect(")");
			expect("VALUES");
			expect("(");
			do ((ModifyStatement)statement).getValues().add(literal()); while (accept(","));
			expect(")");
			// INSERT INTO t (a, b) VALUES (1) reports 2 columns for 1 values.
			if (statement.columns.size() != ((ModifyStatement)statement).getValues().size()) throw error("The INSERT names {0} columns for {1} values.", statement.columns.size(), ((ModifyStatement)statement).getValues().size());
		}
		else if (verb.equals("UPDATE"))
		{
			expect("SET");
			do
			{
				// columns and values grow together, so position i of one pairs with position i of
				// the other.
				statement.columns.add(new ColumnItem(identifier(), null));
				expect("=");
				((ModifyStatement)statement).getValues().add(literal());
			}
			while (accept(","));
		}
		if (!verb.equals("INSERT") && accept("WHERE")) statement.condition = parseOr();
		accept(";");
		if (peek() != null) throw error("Unexpected text: {0}", peek());
		return statement;
	}

	/**
	 * A statement with its kind: CREATE or ALTER [LOCAL] VIEW name [(columns)] AS SELECT..., DROP [LOCAL] VIEW name,
	 * else what parseStatement reads; a statement it does not read is left to the engine (no statement).
	 */
	public static RequestInfo parseRequest(String sql) throws ApiException
	{
		SqlParser parser = new SqlParser(sql);
		// Up to three tokens, upper-cased and space-joined: create local view v gives CREATE LOCAL
		// VIEW, drop view v gives DROP VIEW V; DROP TABLE does not match and goes to
		// parseStatement.
		String head = String.join(" ", parser.tokens.subList(0, Math.min(3, parser.tokens.size()))).toUpperCase();
		if (head.matches("(CREATE|ALTER|DROP) (LOCAL VIEW|VIEW)( .*)?")) return new RequestInfo(sql, parser.parseView(sql));
		// A parse failure here yields a request without a statement; tokenizer and view errors
		// above still throw.
		try
		{
			return new RequestInfo(sql, parser.parseStatement());
		}
		catch (ApiException e)
		{
			return new RequestInfo(sql, null);
		}
	}

	private FilterRequest parseView(String sql) throws ApiException
	{
		String verb = next().toUpperCase();
		String type = accept("LOCAL") ? "LOCAL VIEW" : "VIEW";
		expect("VIEW");
		FilterRequest statement = verb.equals("DROP") ? new DropStatement(type) : verb.equals("ALTER") ? new AlterStatement() : new CreateStatement();
		statement.table = new AliasedSource(null, null, identifier(), null);
		if (accept("("))
		{
			do statement.columns.add(new ColumnItem(identifier(), null)); while (accept(","));
			expect(")");
		}
		if (statement instanceof CreateStatement)
		{
			if (peek() != null) expect("AS");
			// The query is the original text from the token after AS, trimmed and without one
			// final semicolon, so its spacing and case are kept.
			String query = pos < tokens.size() ? sql.substring(starts.get(pos)).trim().replaceAll(";$", "") : "";
			// Parsed only as a check; the result is dropped and any error propagates.
			new SqlParser(query).parseStatement();
			((CreateStatement)statement).query = query;
			pos = tokens.size();
		}
		accept(";");
		if (peek() != null) throw error("Unexpected text: {0}", peek());
		return statement;
	}

	private Condition parseOr() throws ApiException
	{
		// Left-associative with AND binding tighter: a = 1 OR b = 2 AND c = 3 reads as OR(a = 1,
		// AND(b = 2, c = 3)).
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
		// NOT takes one operand, so NOT a = 1 AND b = 2 is AND(NOT a = 1, b = 2).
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
		// NOT is allowed only before IN or LIKE; before an operator it is rejected below.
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
		// identifier() has already consumed the name, so start points back at it for the text
		// built below.
		int start = pos - 1;
		expect("(");
		ItemList<Cursor> arguments = new ItemList<Cursor>();
		if (name.equalsIgnoreCase("CAST"))
		{
			arguments.add(isIdentifier(peek()) ? new ColumnReference(identifier()) : new Cursor(literal()));
			expect("AS");
			// The type is kept as a non-numeric literal, then any precision and scale: CAST(x AS
			// DECIMAL(10,2)) gives x, DECIMAL, 10, 2.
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
		// Tokens joined by spaces, then spaces around parentheses and commas removed: CAST ( x AS
		// DECIMAL ( 10 , 2 ) ) becomes CAST(x AS DECIMAL(10,2)).
		String text = String.join(" ", tokens.subList(start, pos)).replaceAll(" ?([(),]) ?", "$1");
		return new FunctionCall(name, null, arguments, text);
	}

	private Literal literal() throws ApiException
	{
		String t = next();
		// Each ? takes the next unused parameter, so markers bind in order.
		if (t.equals("?"))
		{
			if (parameterIndex >= parameters.size()) throw error("No value was given for a parameter.");
			return parameters.get(parameterIndex++);
		}
		if (t.equalsIgnoreCase("NULL")) return new Literal(null, false);
		// Quotes stripped and doubled quotes collapsed: 'it''s' becomes it's.
		if (t.startsWith("'")) return new Literal(t.substring(1, t.length() - 1).replace("''", "'"), false);
		if (t.matches("-?\\d+(\\.\\d+)?")) return new Literal(t, true);
		if (t.equalsIgnoreCase("TRUE") || t.equalsIgnoreCase("FALSE")) return new Literal(t.toLowerCase(), false);
		throw error("A value was expected, not: {0}", t);
	}

	private String identifier() throws ApiException
	{
		String t = next();
		if (!isIdentifier(t)) throw error("A name was expected, not: {0}", t);
		// Delimiters removed: [Order Details] gives Order Details.
		return t.matches("[\\[\"`].*") ? t.substring(1, t.length() - 1) : t;
	}

	private boolean isIdentifier(String t)
	{
		// Keywords pass this test too, so callers needing a real name also check isKeyword.
		return t != null && t.matches("[A-Za-z_@#$\\[\"`].*");
	}

	private boolean isKeyword(String t)
	{
		return t.matches("(?i)FROM|WHERE|GROUP|HAVING|ORDER|LIMIT|OFFSET|AND|OR|NOT|INTO");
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
		// Compares raw tokens, so a quoted [FROM] never equals the keyword FROM.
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
