/*
 * Maps an engine type name, after normalizing it, to a java.sql.Types code. Each listed name has
 * its own code, and any other name maps to VARCHAR.
 */
package AlvaTro;

import java.sql.Types;

/**
 * The SQL type of a data type name of the engine.
 */
public class TypeMapper
{
	/**
	 * A code outside the java.sql.Types constants, returned for uuid.
	 */
	public static final int GUID = 66647;

	public static int toSqlType(String typeName)
	{
		switch (StringUtils.normalize(typeName))
		{
			case "tinyint": return Types.TINYINT;
			case "short": return Types.SMALLINT;
			case "int": return Types.INTEGER;
			case "long": return Types.BIGINT;
			// float maps to REAL, the single-precision SQL type, while double maps to DOUBLE.
			case "float": return Types.REAL;
			case "double": return Types.DOUBLE;
			case "decimal": return Types.DECIMAL;
			case "boolean": return Types.BOOLEAN;
			case "datetime": return Types.TIMESTAMP;
			case "date": return Types.DATE;
			case "time": return Types.TIME;
			case "uuid": return GUID;
			default: return Types.VARCHAR;
		}
	}
}
