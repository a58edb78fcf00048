/*
 * Wraps a LocalTime that is either parsed from text or built from parts, and exposes its fields
 * and a compact string form. parse accepts ISO local time text, and any failure becomes an
 * ApiException.
 */
package AlvaTro;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

/**
 * A time of day with up to nine fractional digits.
 */
public class TimeValue
{
	public static class Builder
	{
		/**
		 * Strict by default. Only parse reads this flag.
		 */
		public boolean strict = true;
	}

	private final LocalTime value;

	private TimeValue(LocalTime value)
	{
		this.value = value;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	/**
	 * Reads "HH:mm[:ss[.fffffffff]]"; a builder that is not strict also takes one-digit hours.
	 */
	public static TimeValue parse(String text, Builder format) throws ApiException
	{
		// A null text becomes the empty string, so it fails inside the try and reaches the
		// ApiException instead of a NullPointerException.
		String s = text == null ? "" : text.trim();
		// Pads a single-digit hour, so "9:30" becomes "09:30", because ISO_LOCAL_TIME requires two
		// hour digits.
		if (!format.strict && s.matches("\\d:.*")) s = "0" + s;
		try
		{
			// The STRICT resolver rejects out-of-range fields, so "24:00" fails instead of rolling
			// over.
			return new TimeValue(LocalTime.parse(s, DateTimeFormatter.ISO_LOCAL_TIME.withResolverStyle(ResolverStyle.STRICT)));
		}
		catch (Exception e)
		{
			throw new ApiException("500", StringUtils.format("Invalid time value: {0}", text));
		}
	}

	public static TimeValue create(int hour, int minute, int second, int nanos)
	{
		// LocalTime.of throws DateTimeException for an out-of-range part. Unlike parse, this is
		// not turned into an ApiException.
		return new TimeValue(LocalTime.of(hour, minute, second, nanos));
	}

	public int getHour()
	{
		return value.getHour();
	}

	public int getMinute()
	{
		return value.getMinute();
	}

	public int getSecond()
	{
		return value.getSecond();
	}

	public int getMillisecond()
	{
		// Truncates: 123456789 nanoseconds give 123.
		return value.getNano() / 1000000;
	}

	public long getNanos()
	{
		return value.getNano();
	}

	public LocalTime toLocalTime()
	{
		return value;
	}

	public String toString()
	{
		// Prints nine fraction digits only when the fraction is nonzero, then strips trailing
		// zeros, so 12:05:07.500000000 prints as 12:05:07.5.
		return value.format(DateTimeFormatter.ofPattern(value.getNano() == 0 ? "HH:mm:ss" : "HH:mm:ss.SSSSSSSSS")).replaceAll("(\\.\\d*?)0+$", "$1");
	}
}
