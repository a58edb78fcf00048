package AlvaTro;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class DateValue
{
	private static final long TICKS_PER_SECOND = 10000000L;
	private LocalDateTime value;
	private int kind;

	private DateValue(LocalDateTime value)
	{
		this.value = value;
	}

	/**
	 * Reads a date ("2024-01-31"), a date and time ("2024-01-31 10:00:00", "2024-01-31T10:00:00") or a
	 * time with an offset, which is turned into UTC.
	 */
	public static DateValue parse(String text, boolean local, boolean lenient) throws ApiException
	{
		String s = text == null ? "" : text.trim().replace(' ', 'T');
		try
		{
			if (s.length() <= 10) return new DateValue(LocalDate.parse(s).atStartOfDay());
			if (s.endsWith("Z") || s.matches(".*[+-]\\d\\d:?\\d\\d$"))
			{
				return new DateValue(OffsetDateTime.parse(s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime());
			}
			return new DateValue(LocalDateTime.parse(s));
		}
		catch (Exception e)
		{
			throw new ApiException("500", StringUtils.format("Invalid date value: {0}", text));
		}
	}

	public void add(int seconds)
	{
		value = value.plusSeconds(seconds);
	}

	public String format(String pattern)
	{
		return value.format(DateTimeFormatter.ofPattern(pattern.replace('f', 'S')));
	}

	/**
	 * The value as ISO-8601 UTC text, as the v5 API takes it.
	 */
	@Override
	public String toString()
	{
		return format("yyyy-MM-dd'T'HH:mm:ss") + "Z";
	}

	public long toMillis()
	{
		return Timestamp.valueOf(value).getTime();
	}

	public DateValue(int year, int month, int day, int hour, int minute, int second, int millisecond)
	{
		this(LocalDateTime.of(year, month, day, hour, minute, second, millisecond * 1000000));
	}

	/**
	 * A date and time from ticks of 100 ns since 1970-01-01 00:00:00.
	 */
	public DateValue(long ticks)
	{
		this(LocalDateTime.ofEpochSecond(Math.floorDiv(ticks, TICKS_PER_SECOND), (int)Math.floorMod(ticks, TICKS_PER_SECOND) * 100, ZoneOffset.UTC));
	}

	static DateValue of(LocalDateTime value, int kind)
	{
		DateValue date = new DateValue(value);
		date.kind = kind;
		return date;
	}

	/**
	 * 0 for a date and time, 1 for a date, 2 for a time.
	 */
	public int getKind()
	{
		return kind;
	}

	public int getYear()
	{
		return value.getYear();
	}

	public int getMonth()
	{
		return value.getMonthValue();
	}

	public int getDay()
	{
		return value.getDayOfMonth();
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
		return value.getNano() / 1000000;
	}

	public long getTicks()
	{
		return value.toEpochSecond(ZoneOffset.UTC) * TICKS_PER_SECOND + value.getNano() / 100;
	}

	/**
	 * Sets the fraction of the second to the given ticks, taken modulo one second; the date and time stay.
	 */
	public void setTicks(long ticks)
	{
		value = value.withNano((int)Math.floorMod(ticks, TICKS_PER_SECOND) * 100);
	}

	public LocalDateTime toLocalDateTime()
	{
		return value;
	}

	public java.util.Date toDate()
	{
		return new java.util.Date(Math.floorDiv(getTicks(), 10000L));
	}

	public Object toJdbcValue()
	{
		if (kind == 1) return java.sql.Date.valueOf(value.toLocalDate());
		if (kind == 2) return ValueUtil.toTime(value.toLocalTime(), toText());
		return Timestamp.valueOf(value);
	}

	/**
	 * The value as SQL text: "yyyy-MM-dd", "HH:mm:ss[.fffffff]" or both, by its kind.
	 */
	public String toText()
	{
		String fraction = value.getNano() == 0 ? "" : String.format(".%09d", value.getNano()).replaceAll("0+$", "");
		return kind == 1 ? value.toLocalDate().toString() : (kind == 2 ? "" : value.toLocalDate() + " ") + value.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + fraction;
	}
}
