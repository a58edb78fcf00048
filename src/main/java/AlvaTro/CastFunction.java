/*
 * Evaluates SQL CAST: args[0] is the value, args[1] the target type name, and args[2] and args[3]
 * carry precision, scale or fractional digits depending on the type. resolveTargetType maps the
 * name to a java.sql.Types code and getPrecision and getScale read the later slots. evaluate then
 * branches on that code, using convertTemporal to trim time fractions and a lazily built
 * non-strict time format to detect time-only strings. resolveCastArgs derives the same type,
 * precision and scale from parse-tree nodes before any value exists.
 */
package AlvaTro;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.sql.Types;

public class CastFunction extends BaseFunction
{
	private boolean castFlag;
	/**
	 * Non-strict time format built on first use by getFormatBuilder and reused by later TIMESTAMP
	 * casts on this instance.
	 */
	private TimeValue.Builder cachedFormat;

	public CastFunction()
	{
		this(false);
	}

	public CastFunction(boolean isDbName)
	{
		super("CAST", -99, 2, 255);
		this.castFlag = isDbName;
	}

	/**
	 * Returns null when fewer than two arguments are given or the value is null. Any target type
	 * without its own branch goes through ValueUtil.converter, using the value's string form and
	 * the scale.
	 */
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		if (args != null && args.length > 1)
		{
			// getScale resolves the type again to choose its slot: args[2] for TIMESTAMP and TIME,
			// args[3] otherwise, and -1 when that slot is absent.
			int newType = resolveTargetType(args);
			int scale = getScale(args);
			Object object = args[0];

			if (object == null)
				return null;

			// Non-date input is first converted to a TIMESTAMP through its string form, then
			// rebuilt from year, month and day, so the time of day is dropped.
			if (newType == Types.DATE)
			{
				if (!(object instanceof DateValue))
				{
					String objStr = ValueUtil.converter.asString(object);
					object = ValueUtil.converter.convert(objStr, Types.TIMESTAMP, 0);
				}

				DateValue dTime = (DateValue) object;
				return ValueUtil.createDate(dTime.getYear(), dTime.getMonth(), dTime.getDay());
			}

			if (newType == Types.TIME)
			{
				boolean rsbTime = getBooleanOption(context.getProperties(), PropertyKey.UseRSBTime, false);

				if (object instanceof TimeValue || object instanceof DateValue)
				{
					return convertTemporal(object, scale, rsbTime);
				}
				else
				{
					String objStr = ValueUtil.converter.asString(object);
					// A string is parsed as TIME first. If that throws for any reason, it is
					// parsed as a TIMESTAMP at the same scale and only its time part is kept.
					try
					{
						return convertTemporal(context.getDateParser().parse(objStr, Types.TIME, scale, null), scale, rsbTime);
					}
					catch (Exception e)
					{
						return convertTemporal((DateValue) ValueUtil.converter.convert(objStr, Types.TIMESTAMP, scale), scale, rsbTime);
					}
				}
			}

			if (newType == Types.TIMESTAMP)
			{
				if (object instanceof DateValue)
				{
					DateValue dateValue = (DateValue) object;
					// The VARCHAR branch formats kind 2 as HH:mm:ss, so a time-only value is
					// placed on 1900-01-01; other DateValues keep their own date.
					if (dateValue.getKind() == 2)
						object = new DateValue(1900, 1, 1, dateValue.getHour(), dateValue.getMinute(), dateValue.getSecond(), dateValue.getMillisecond());
				}
				else if (object instanceof TimeValue)
				{
					TimeValue timeValue = (TimeValue) object;
					object = new DateValue(1900, 1, 1, timeValue.getHour(), timeValue.getMinute(), timeValue.getSecond(), timeValue.getMillisecond());
				}
				else
				{
					// strings that parse as a time get the date 1900-01-01
					boolean parsesAsTime = false;
					// Only String inputs are tested, and the parse result is discarded: success
					// alone marks the value as time-only, so its converted date is replaced by
					// 1900-01-01.
					if (object instanceof String)
					{
						try
						{
							TimeValue.parse((String) object, getFormatBuilder());
							parsesAsTime = true;
						}
						catch (Exception e)
						{
						}
					}

					object = context.getDateParser().toDateValue(object, null);
					if (parsesAsTime)
					{
						DateValue dateValNew = (DateValue) object;
						object = new DateValue(1900, 1, 1, dateValNew.getHour(), dateValNew.getMinute(), dateValNew.getSecond(), dateValNew.getMillisecond());
					}
				}

				int fractionDigits = -1; // full precision
				if (args.length >= 3)
				{
					fractionDigits = argConverter.toInt(args[2], fractionDigits);
				}

				// Values above 7, and the default -1, return the value untouched. Values 4 to 7
				// truncate ticks, and 0 to 3 truncate milliseconds.
				if (fractionDigits > 0x07)
				{
					return object;
				}
				else if (fractionDigits > 0x03)
				{
					// Ticks carry 7 fractional digits. With 5 digits, ticksDiff is 100, so a
					// fraction of 1234567 ticks becomes 1234500; with 7, ticksDiff is 1 and
					// nothing changes. floorDiv makes negative tick counts truncate downward.
					long dateTicks = ((DateValue) object).getTicks();

					// truncate the ticks to the requested number of fractional digits
					int ticksDiff = (int) Math.pow(10, (7 - fractionDigits));
					long newDateTicks = Math.floorDiv(dateTicks, ticksDiff) * ticksDiff;

					((DateValue) object).setTicks(newDateTicks);

					return object;
				}
				else if (fractionDigits > -1)
				{
					// With 1 digit, msDiff is 100, so ...456 ms becomes ...400. The result is
					// multiplied by 10000 ticks per millisecond to build a new DateValue, so
					// sub-millisecond ticks are lost.
					long ms = ((DateValue) object).toDate().getTime();

					// truncate the milliseconds to the requested number of fractional digits
					int msDiff = (int) Math.pow(10, (3 - fractionDigits));
					long newMs = Math.floorDiv(ms, msDiff) * msDiff;

					object = new DateValue(newMs * 10000L);

					return object;
				}
				else
				{
					return object;
				}
			}

			if (newType == Types.DECIMAL)
			{
				int precision = getPrecision(args);
				if (scale > precision)
					throw SqlExceptions.create("CAST", "The scale should be less than or equal to the precision.");

				// Counts integer digits (characteristics) before the first '.', skipping a leading
				// '-' and treating a single "0" before the point as no digits: "-12.345" gives 2
				// and "0.5" gives 0.
				if (precision > -1)
				{
					String numValStr = ValueUtil.converter.asString(object);
					if (numValStr != null && !numValStr.equals(""))
					{

						boolean isPositive = true;
						if (numValStr.charAt(0) == '-')
						{
							isPositive = false;
						}
						int length = numValStr.length();
						int characteristics = 0;
						boolean commaMantissa = true;
						int i = isPositive ? 0 : 1;
						for (; i < length; ++i)
						{
							if (numValStr.charAt(i) == '.')
							{
								if (characteristics == 1 && (i - 1) >= 0 && numValStr.charAt(i - 1) == '0')
								{
									characteristics = 0;
								}
								commaMantissa = false;
							}
							else if (commaMantissa)
								++characteristics;
						}

						if (precision < characteristics)
						{
							throw SqlExceptions.create("CAST", "The precision '{0}' specified in the CAST function is invalid.", precision);
						}
						BigDecimal bigDecimal = (BigDecimal) context.getNumberParser().parse(numValStr, newType, scale, null);
						if (scale == -1)
						{
							scale = 0;
						}
						// The scale must fit in the digits left after the integer part. '123.45'
						// as decimal(5,2) passes because 2 <= 5 - 3, while decimal(4,2) fails
						// because 2 > 1. A missing scale counts as 0.
						if (scale > precision - characteristics)
						{
							throw SqlExceptions.create("CAST", "The scale '{0}' specified in the CAST function is invalid.", scale);
						}
						String appendZeroSuffixToDecimal;
						// When this property resolves to true (true is the fallback passed to
						// Strings.toBoolean), the value is rounded HALF_UP to the scale, so '1.5'
						// at scale 2 becomes 1.50. Otherwise the parsed value keeps its own scale.
						appendZeroSuffixToDecimal = context.getProperties().getProperty("AppendZeroSuffixToDecimal");
						if (Strings.toBoolean(appendZeroSuffixToDecimal, true))
						{
							object = bigDecimal.setScale(scale, java.math.RoundingMode.HALF_UP);
						}
						else
						{
							object = bigDecimal;
						}

					}
					else
					{
						return BigDecimal.ZERO;
					}
				}
				else
				{
					String strValue = ValueUtil.converter.asString(object);
					object = ValueUtil.converter.convert(strValue, newType, scale);
				}
			}
			else if (newType == java.sql.Types.BIGINT)
			{
				// Truncates toward zero by rounding to the integer digit count (precision minus
				// scale): CEILING for negatives and FLOOR for positives. For example, 12.9 has
				// precision 3 and scale 1, so FLOOR at 2 digits gives 12, and -3.7 gives -3.
				String strValue = ValueUtil.converter.asString(object);
				BigDecimal valDecimal = new BigDecimal(strValue);
				BigDecimal valToCast;

				// Below magnitude one the digit count is zero or less (0.5 gives 1 - 1 = 0, which
				// MathContext treats as unlimited and would not round), so these values map
				// straight to zero.
				if (valDecimal.abs().compareTo(BigDecimal.ONE) < 0)
				{
					valToCast = BigDecimal.ZERO;
				}
				else if (valDecimal.compareTo(BigDecimal.ZERO) < 0)
				{
					valToCast = valDecimal.round(new MathContext(valDecimal.precision() - valDecimal.scale(), java.math.RoundingMode.CEILING));
				}
				else
				{
					valToCast = valDecimal.round(new MathContext(valDecimal.precision() - valDecimal.scale(), java.math.RoundingMode.FLOOR));
				}

				// longValueExact throws outside the long range, and that is reported as a cast
				// error quoting the original string.
				try
				{
					object = valToCast.longValueExact();
				}
				catch (Exception e)
				{
					throw FunctionExceptions.create("Function", FunctionExceptions.format("The value '{0}' can't be cast to LONG.", strValue));
				}
			}
			else if (newType == java.sql.Types.INTEGER)
			{
				// Parsed as a double and range-checked against the int bounds; intValue then
				// truncates toward zero, so "-7.9" gives -7 and "2147483648" is rejected.
				Double valToCast;
				String strValue = ValueUtil.converter.asString(object);
				try
				{
					valToCast = Double.parseDouble(strValue);
				}
				catch (Exception e)
				{
					throw FunctionExceptions.create("Function", FunctionExceptions.format("The value '{0}' can't be cast to INTEGER.", strValue));
				}
				if (valToCast < Integer.MIN_VALUE || valToCast > Integer.MAX_VALUE)
					throw FunctionExceptions.create("Function", FunctionExceptions.format("The value '{0}' can't be cast to INTEGER.", strValue));

				object = valToCast.intValue();
			}
			else if (newType == java.sql.Types.SMALLINT)
			{
				// Same approach with a float and the short bounds, and shortValue truncates toward
				// zero. A parse failure reports the parser's own message.
				Float valToCast;
				String strValue = ValueUtil.converter.asString(object);
				try
				{
					valToCast = Float.parseFloat(strValue);
				}
				catch (Exception e)
				{
					throw FunctionExceptions.create("Function", ExceptionUtil.getMessage(e));
				}

				if (valToCast < Short.MIN_VALUE || valToCast > Short.MAX_VALUE)
					throw FunctionExceptions.create("Function", FunctionExceptions.format("The value '{0}' can't be cast to SHORT", strValue));

				object = valToCast.shortValue();
			}
			else if (newType == Types.VARCHAR)
			{
				// Kind 1 becomes yyyy-MM-dd; kind 2 becomes HH:mm:ss, with .fff only when the
				// milliseconds are nonzero. Other kinds use the converter's string form.
				if (object instanceof DateValue)
				{
					DateValue dateValNew = (DateValue) object;
					if (1 == dateValNew.getKind())
						object = dateValNew.format("yyyy-MM-dd"); //if it is date, need to format it and return the right format
					else if (2 == dateValNew.getKind())
						if (dateValNew.getMillisecond() != 0)
							object = dateValNew.format("HH:mm:ss.fff"); // format the time with milliseconds
						else
							object = dateValNew.format("HH:mm:ss");//if it is time, need to format it and return the right format
					else
						object = ValueUtil.converter.asString(dateValNew);
				}
				else if (object instanceof byte[]) // Convert VarBinary to String
				{
					object = new String((byte[]) object, Charset.forName("windows-1252"));
				}
				else
				{
					object = ValueUtil.converter.asString(object);
				}
			}
			else if (newType == TypeMapper.GUID)
			{
				object = ValueUtil.converter.asString(object).trim();
				// A 32-character value is split into 8-4-4-4-12 groups joined by dashes; any other
				// length is only trimmed.
				if (((String) object).length() == 32) //formated of a guid w/o dashes
				{
					String g = (String) object;
					object = g.substring(0, 8) + "-" + g.substring(8, 12) + "-" + g.substring(12, 16) + "-" + g.substring(16, 20) + "-" + g.substring(20);
				}
			}
			else
			{
				String strValue = ValueUtil.converter.asString(object);
				object = ValueUtil.converter.convert(strValue, newType, scale);
			}

			return object;
		}
		return null;
	}

	@Override
	public boolean isCastFlag()
	{
		return castFlag;
	}

	/**
	 * Fills slots 1 to 3 from the parse-tree nodes so the static resolvers can run before
	 * evaluation; slot 0 stays null because the value is never read. Returns {type, precision,
	 * scale}.
	 */
	public static int[] resolveCastArgs(FunctionCall functionCall) throws Exception
	{
		ItemList argNodes = functionCall.getArguments();
		Object[] argumentValues = new Object[argNodes.size()];

		// the target type, precision and scale come as separate argument nodes
		if (argNodes.size() >= 2)
			argumentValues[1] = ((Cursor) argNodes.get(1)).getValue().asString(null);

		if (argNodes.size() >= 3)
			argumentValues[2] = ((Cursor) argNodes.get(2)).getValue().asInt(-1);

		if (argNodes.size() >= 4)
			argumentValues[3] = ((Cursor) argNodes.get(3)).getValue().asInt(-1);

		// For TIMESTAMP and TIME, precision and scale both read slot 2, so they come out equal.
		int newType = resolveTargetType(argumentValues);
		int precision = getPrecision(argumentValues);
		int scale = getScale(argumentValues);

		return new int[]{newType, precision, scale};
	}

	/**
	 * Lower-cases argValues[1], maps each alias group to a canonical name and converts that name
	 * with TypeMapper.toSqlType. Binary names and unknown names throw.
	 */
	public static int resolveTargetType(Object[] argValues) throws Exception
	{
		String strDataType = (String) argValues[1];
		strDataType = Strings.toLower(strDataType);
		String newTypeName;
		// Result Type: CHAR, WCHAR, VARCHAR, or WVARCHAR
		if (strDataType.equals("varchar") || strDataType.equals("string") || strDataType.equals("nvarchar") || strDataType.equals("nchar") || strDataType.equals("char"))
		{
			newTypeName = "string";
		}
		// Result Type: TINYINT
		else if (strDataType.equals("tinyint"))
		{
			newTypeName = "tinyint";
		}
		// Result Type: SMALLINT
		else if (strDataType.equals("short") || strDataType.equals("smallint") || strDataType.equals("int16"))
		{
			newTypeName = "short";
		}
		// Result Type: INTEGER
		else if (strDataType.equals("int") || strDataType.equals("integer") || strDataType.equals("int32"))
		{
			newTypeName = "int";
		}
		// Result Type: BIGINT
		else if (strDataType.equals("long") || strDataType.equals("bigint") || strDataType.equals("int64"))
		{
			newTypeName = "long";
		}
		// Result Type: REAL
		else if (strDataType.equals("real"))
		{
			newTypeName = "float";
		}
		// Result Type: DOUBLE
		else if (strDataType.equals("double") || strDataType.equals("float"))
		{
			// "float" maps to double, while "real" maps to float.
			newTypeName = "double";
		}
		// Result Type: DECIMAL
		else if (strDataType.equals("decimal") || strDataType.equals("numeric") || strDataType.equals("number"))
		{
			newTypeName = "decimal";
		}
		// Result Type: BIT
		else if (strDataType.equals("bool") || strDataType.equals("boolean") || strDataType.equals("bit"))
		{
			newTypeName = "boolean";
		}
		// Result Type: TIMESTAMP
		else if (strDataType.startsWith("datetime") || strDataType.equals("timestamp"))
		{
			// The "datetime" prefix is tested before the "date" prefix, so "datetime2" becomes a
			// timestamp while "date" becomes a date.
			newTypeName = "datetime";
		}
		// Result Type: DATE
		else if (strDataType.startsWith("date"))
		{
			newTypeName = "date";
		}
		// Result Type: TIME
		else if (strDataType.equals("time"))
		{
			newTypeName = "time";
		}
		// Result Type: GUID
		else if (strDataType.equals("guid") || strDataType.equals("uuid"))
		{
			newTypeName = "uuid";
		}
		// Result Type: BINARY
		else if (strDataType.equals("binary") || strDataType.equals("varbinary") || strDataType.equals("longvarbinary"))
		{
			throw SqlExceptions.create("sql:function", "{0} is not supported as a target type for CAST.", strDataType);
		}
		else
		{
			throw SqlExceptions.create("sql:function", "Unknown datatype: {0}.", strDataType);
		}

		return TypeMapper.toSqlType(newTypeName);
	}

	/**
	 * Any failure is rethrown as a plain Exception carrying only its message.
	 */
	public static int getPrecision(Object[] values) throws Exception
	{
		try
		{
			if (values.length < 3)
				return -1;

			return argConverter.toInt(values[2], -1);
		}
		catch (Exception e)
		{
			throw new Exception(ExceptionUtil.getMessage(e));
		}
	}

	public static int getScale(Object[] values) throws Exception
	{
		try
		{
			// default when the argument is missing
			int scale = -1;
			int newType = resolveTargetType(values);
			int index;
			// timestamp and time take the scale from the third argument
			if (newType == Types.TIMESTAMP || newType == Types.TIME)
				index = 2;
			else
				index = 3;

			if (index < values.length)
			{
				scale = argConverter.toInt(values[index], -1);
			}

			return scale;
		}
		catch (Exception e)
		{
			throw new Exception(ExceptionUtil.getMessage(e));
		}
	}

	/**
	 * Reduces a DateValue or TimeValue to a time of day, truncating fractional seconds to
	 * desiredScale digits: -1 and values above 9 keep everything, and values below -1 throw. With
	 * isRsbTime the result is a TimeValue holding nanoseconds; otherwise it is a DateValue from
	 * ValueUtil.createTime.
	 */
	private Object convertTemporal(Object valObj, int desiredScale, boolean isRsbTime) throws Exception
	{
		if (valObj instanceof DateValue)
		{
			DateValue dTime = (DateValue) valObj;
			if (isRsbTime)
			{
				if (desiredScale == -1)
				{
					// Ticks are 100 ns units, so the fraction within the second is ticks mod 10^7,
					// times 100 to give nanoseconds; floorMod keeps it non-negative.
					return TimeValue.create(dTime.getHour(), dTime.getMinute(), dTime.getSecond(), (int) Math.floorMod(dTime.getTicks(), 10000000L) * 100);
				}
				else if (desiredScale > -1)
				{
					int decticks = (int) Math.floorMod(dTime.getTicks(), 10000000L) * 100;
					if (desiredScale <= 9)
					{
						// Example: a 1234567-tick fraction is 123456700 ns, and scale 3 gives diff
						// 10^6 and 123000000 ns.
						int diff = (int) Math.pow(10, (9 - desiredScale));
						decticks = (decticks / diff) * diff;
					}

					return TimeValue.create(dTime.getHour(), dTime.getMinute(), dTime.getSecond(), decticks);
				}
				else
				{
					throw SqlExceptions.create("CAST", "The scale value '{0}' is invalid in CAST function.", desiredScale);
				}
			}
			else // !rsbTime
			{
				if (desiredScale == -1)
				{
					// Milliseconds alone would drop sub-millisecond ticks, so ticks mod 10000 is
					// added back through setTicks. Java's % keeps the sign, hence the +10000 for
					// negative counts.
					DateValue newDateValue = ValueUtil.createTime(dTime.getHour(), dTime.getMinute(), dTime.getSecond(), dTime.getMillisecond());
					long ticksleft = dTime.getTicks() % 10000;
					if (ticksleft != 0)
					{
						if (ticksleft < 0)
							ticksleft += 10000;
						newDateValue.setTicks((dTime.getMillisecond() * 10000) + ticksleft);
					}
					return newDateValue;
				}
				else if (desiredScale > -1)
				{
					int decticks = (int) (dTime.getTicks() % 10000000) * 100;
					if (decticks < 0)
						decticks += +1000000000;
					if (desiredScale <= 9)
					{
						int diff = (int) Math.pow(10, (9 - desiredScale));
						decticks = (decticks / diff) * diff;
					}
					// Example: 123456700 ns at scale 5 truncates to 123450000. The time gets 123
					// ms, and because 450000 ns remain below the millisecond, setTicks stores
					// 1234500 ticks.
					DateValue dateVal = ValueUtil.createTime(dTime.getHour(), dTime.getMinute(), dTime.getSecond(), decticks / 1000000);
					if ((decticks % 1000000) > 0)
					{
						dateVal.setTicks(decticks / 100);
					}
					return dateVal;
				}
				else
				{
					throw SqlExceptions.create("CAST", "The scale value '{0}' is invalid in CAST function.", desiredScale);
				}
			}
		}
		else // time value
		{
			if (desiredScale == -1)
			{
				return valObj;
			}
			else if (desiredScale > -1)
			{
				TimeValue tv = (TimeValue) valObj;
				int decticks = (int) tv.getNanos();
				if (desiredScale <= 9)
				{
					int diff = (int) Math.pow(10, (9 - desiredScale));
					decticks = (decticks / diff) * diff;
				}

				return TimeValue.create(tv.getHour(), tv.getMinute(), tv.getSecond(), decticks);
			}
			else
			{
				throw SqlExceptions.create("CAST", "The scale value '{0}' is invalid in CAST function.", desiredScale);
			}
		}
	}

	private TimeValue.Builder getFormatBuilder()
	{
		TimeValue.Builder fmt = null;
		if (cachedFormat == null)
		{
			fmt = TimeValue.newBuilder();
			fmt.strict = false;
			cachedFormat = fmt;
		}
		else
		{
			fmt = cachedFormat;
		}
		return fmt;
	}
}
