package AlvaTro;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class DateValue
{
	private LocalDateTime value;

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
		return value.format(DateTimeFormatter.ofPattern(pattern));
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
}
