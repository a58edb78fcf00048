/*
 * Static helpers build DateValues for a date at midnight or a time of day on the epoch day, and
 * turn DateValue and TimeValue into JDBC objects. The shared converter turns values into text,
 * ints and typed values. convert dispatches on the java.sql.Types code: it routes TIME through
 * parse and DATE and TIMESTAMP through toDateValue, and reports failures as an ApiException.
 */
package AlvaTro;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * Converts the values of client-side SQL between text and the Java type of a SQL type, and reads dates, times
 * and numbers from text.
 */
public class ValueUtil
{
	/**
	 * One shared instance; the class has no instance fields, so any caller can use it.
	 */
	public static final ValueUtil converter = new ValueUtil();

	public static Object createDate(int year, int month, int day)
	{
		return DateValue.of(LocalDate.of(year, month, day).atStartOfDay(), 1);
	}

	public static DateValue createTime(int hour, int minute, int second, int millisecond)
	{
		// Milliseconds become nanoseconds (250 gives 250000000); an hour, minute, second or
		// millisecond out of range makes LocalDateTime.of throw.
		return DateValue.of(LocalDateTime.of(1970, 1, 1, hour, minute, second, millisecond * 1000000), 2);
	}

	/**
	 * A java.sql.Time that prints its fraction of a second too.
	 */
	static java.sql.Time toTime(LocalTime time, String text)
	{
		// Time.valueOf keeps only whole seconds, so the milliseconds of the nanos are added back:
		// 123456789 ns adds 123 ms. toString returns the given text instead of the hh:mm:ss form.
		return new java.sql.Time(java.sql.Time.valueOf(time).getTime() + time.getNano() / 1000000)
		{
			public String toString()
			{
				return text;
			}
		};
	}

	public static Object toJdbcValue(Object value)
	{
		if (value instanceof DateValue) return ((DateValue)value).toJdbcValue();
		if (value instanceof TimeValue) return toTime(((TimeValue)value).toLocalTime(), value.toString());
		return value;
	}

	public String asString(Object value)
	{
		// toPlainString avoids exponent form, so a BigDecimal 1E+3 prints as 1000.
		if (value instanceof BigDecimal) return ((BigDecimal)value).toPlainString();
		if (value instanceof DateValue) return ((DateValue)value).toText();
		return value == null ? null : value.toString();
	}

	public int toInt(Object value, int def)
	{
		// Numbers truncate through intValue (7.9 gives 7); other values are parsed from their
		// text, with def passed on as the fallback.
		if (value instanceof Number) return ((Number)value).intValue();
		return StringUtils.toInt(asString(value), def);
	}

	public Object convert(String value, int sqlType, int scale) throws ApiException
	{
		if (value == null) return null;
		// Parsing uses the trimmed text, but VARCHAR and unlisted types return the original
		// untrimmed string.
		String s = value.trim();
		try
		{
			switch (sqlType)
			{
				case Types.VARCHAR: return value;
				// The exact conversions reject fractions and out-of-range values: "12.0" gives 12
				// for INTEGER, while "12.5" for INTEGER or "300" for TINYINT throws
				// ArithmeticException, which ends as the ApiException below.
				case Types.TINYINT: return new BigDecimal(s).byteValueExact();
				case Types.SMALLINT: return new BigDecimal(s).shortValueExact();
				case Types.INTEGER: return new BigDecimal(s).intValueExact();
				case Types.BIGINT: return new BigDecimal(s).longValueExact();
				case Types.REAL: return Float.valueOf(s);
				case Types.DOUBLE: return Double.valueOf(s);
				// A negative scale keeps the parsed scale; otherwise the value rounds half up, so
				// "12.345" with scale 2 gives 12.35.
				case Types.DECIMAL: return scale < 0 ? new BigDecimal(s) : new BigDecimal(s).setScale(scale, RoundingMode.HALF_UP);
				case Types.BOOLEAN: return StringUtils.toBoolean(s, false);
				// The text is read as a timestamp, then cut to its date at midnight, so any time
				// part is dropped.
				case Types.DATE: return DateValue.of(toDateValue(s, null).toLocalDateTime().toLocalDate().atStartOfDay(), 1);
				case Types.TIME: return parse(s, Types.TIME, scale, null);
				case Types.TIMESTAMP: return toDateValue(s, null);
				default: return value;
			}
		}
		catch (ApiException e)
		{
			// ApiExceptions from the date and time parsers pass through with their own message;
			// any other failure becomes code 500, naming the value and the JDBC type.
			throw e;
		}
		catch (Exception e)
		{
			throw new ApiException("500", StringUtils.format("The value {0} cannot be converted to the type {1}.", value, java.sql.JDBCType.valueOf(sqlType).getName()));
		}
	}

	/**
	 * Reads a time (as a DateValue of kind time) or a number from text; the caller applies the scale.
	 */
	public Object parse(String value, int sqlType, int scale, Object format) throws ApiException
	{
		// Non-TIME types go to convert with scale -1, so a DECIMAL keeps its parsed scale for the
		// caller to set.
		if (sqlType != Types.TIME) return convert(value, sqlType, -1);
		// A fresh builder is used unchanged, whereas toDateValue clears its strict flag; the time
		// is then placed on the epoch day.
		LocalTime time = TimeValue.parse(value, TimeValue.newBuilder()).toLocalTime();
		return DateValue.of(time.atDate(LocalDate.of(1970, 1, 1)), 2);
	}

	public DateValue toDateValue(Object value, DateValue def) throws ApiException
	{
		if (value == null) return def;
		if (value instanceof DateValue) return (DateValue)value;
		// java.sql.Date is tested before its superclass java.util.Date, so it becomes a date at
		// midnight rather than a timestamp.
		if (value instanceof java.sql.Date) return DateValue.of(((java.sql.Date)value).toLocalDate().atStartOfDay(), 1);
		// A Timestamp is used as is to keep its nanoseconds; any other Date is rebuilt from its
		// milliseconds.
		if (value instanceof java.util.Date) return DateValue.of((value instanceof Timestamp ? (Timestamp)value : new Timestamp(((java.util.Date)value).getTime())).toLocalDateTime(), 0);
		String s = asString(value);
		// Text that opens with one or two digits and a colon, such as "9:30" or "10:11:12.5", is
		// read leniently as a time on the epoch day; all other text goes to DateValue.parse.
		if (s.trim().matches("\\d{1,2}:.*"))
		{
			TimeValue.Builder lenient = TimeValue.newBuilder();
			lenient.strict = false;
			return DateValue.of(TimeValue.parse(s, lenient).toLocalTime().atDate(LocalDate.of(1970, 1, 1)), 0);
		}
		return DateValue.parse(s, false, true);
	}
}
