/*
 * Each test calls CastFunction.evaluate through cast, passing an optional connection option and
 * the CAST arguments: value, type name, then precision and scale. It then compares the result, its
 * text from ValueUtil, or the ApiException message.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/**
 * CAST's conversion rules: fractions of a second before 1970, decimal precision and scale, integer ranges, types.
 */
class CastFunctionTest
{
	static Object cast(String option, Object... args) throws Exception
	{
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		// An option such as "UseRSBTime=true" becomes one property with a lowercased key; null
		// leaves the properties empty.
		if (option != null) props.put(option.split("=")[0].toLowerCase(), option.split("=")[1]);
		return new CastFunction().evaluate(new EvalContext(new ConnectionProperties(props)), args);
	}

	@Test
	void fractionsOfASecondAreTruncatedDownAlsoBefore1970() throws Exception
	{
		// Fractions are truncated, not rounded: .5678 at precision 1 gives .5, and a time with no
		// date takes a fixed default date.
		assertEquals("1900-01-01 10:11:12.5", ValueUtil.converter.asString(cast(null, "10:11:12.5678", "timestamp", 1)));
		// Before the epoch too, precision 0 drops the .5 instead of rounding up.
		assertEquals("1965-03-04 10:11:12", ValueUtil.converter.asString(cast(null, "1965-03-04 10:11:12.5", "timestamp", 0)));
		assertEquals("1965-03-04 10:11:12.12345", ValueUtil.converter.asString(cast(null, "1965-03-04 10:11:12.1234567", "datetime", 5)));
		// TIME without a precision keeps all seven fraction digits; with precision 2 it keeps two.
		assertEquals("10:11:12.1234567", ValueUtil.converter.asString(cast(null, "1965-03-04 10:11:12.1234567", "time")));
		assertEquals("10:11:12.12", ValueUtil.converter.asString(cast(null, "1965-03-04 10:11:12.1234567", "time", 2)));
		// With UseRSBTime=true the same digits come back, and precision 3 keeps three.
		assertEquals("10:11:12.1234567", ValueUtil.converter.asString(cast("UseRSBTime=true", "1965-03-04 10:11:12.1234567", "time")));
		assertEquals("10:11:12.123", ValueUtil.converter.asString(cast("UseRSBTime=true", "1965-03-04 10:11:12.1234567", "time", 3)));
	}

	@Test
	void decimalsKeepPrecisionAndScale() throws Exception
	{
		// decimal(5, 3) rounds at the third fraction digit, so 12.3456 becomes 12.346.
		assertEquals(new BigDecimal("12.346"), cast(null, "12.3456", "decimal", 5, 3));
		// With AppendZeroSuffixToDecimal=false the value keeps its own scale.
		assertEquals(new BigDecimal("12.3456"), cast("AppendZeroSuffixToDecimal=false", "12.3456", "numeric", 5, 3));
		// Empty text casts to zero.
		assertEquals(BigDecimal.ZERO, cast(null, "", "decimal", 5, 2));
		assertEquals("The scale should be less than or equal to the precision.", assertThrows(ApiException.class, () -> cast(null, "1", "decimal", 2, 3)).getMessage());
		// 123.4 needs three integer digits, but decimal(4, 2) allows only two.
		assertEquals("The scale '2' specified in the CAST function is invalid.", assertThrows(ApiException.class, () -> cast(null, "123.4", "decimal", 4, 2)).getMessage());
	}

	@Test
	void integersAreRangeChecked() throws Exception
	{
		// Fractions are dropped toward zero, so -12.9 gives -12 and 7.9 gives 7; long and int16
		// are type names whose ranges are checked.
		assertEquals(-12L, cast(null, "-12.9", "bigint"));
		assertEquals(7, cast(null, "7.9", "int"));
		assertEquals((short)-3, cast(null, "-3", "smallint"));
		assertEquals("The value '99999999999999999999' can't be cast to LONG.", assertThrows(ApiException.class, () -> cast(null, "99999999999999999999", "long")).getMessage());
		assertEquals("The value '40000' can't be cast to SHORT", assertThrows(ApiException.class, () -> cast(null, "40000", "int16")).getMessage());
	}

	@Test
	void targetTypesAndTheirArguments() throws Exception
	{
		// resolveCastArgs returns type, precision and scale: timestamp(3) fills both with 3, and a
		// type without arguments gives -1 for each.
		assertArrayEquals(new int[]{Types.DECIMAL, 10, 2}, CastFunction.resolveCastArgs(SqlParser.parseFunction("CAST(x AS decimal(10, 2))")));
		assertArrayEquals(new int[]{Types.TIMESTAMP, 3, 3}, CastFunction.resolveCastArgs(SqlParser.parseFunction("CAST(x AS timestamp(3))")));
		assertArrayEquals(new int[]{TypeMapper.GUID, -1, -1}, CastFunction.resolveCastArgs(SqlParser.parseFunction("CAST(x AS guid)")));
		assertEquals("varbinary is not supported as a target type for CAST.", assertThrows(ApiException.class, () -> cast(null, "a", "varbinary")).getMessage());
		assertEquals("Unknown datatype: foo.", assertThrows(ApiException.class, () -> cast(null, "a", "foo")).getMessage());
		// DATE drops the time part, and BIT reads "1" as true.
		assertEquals("2024-01-05", ValueUtil.converter.asString(cast(null, "2024-01-05 10:00:00", "date")));
		assertEquals(true, cast(null, "1", "bit"));
	}
}
