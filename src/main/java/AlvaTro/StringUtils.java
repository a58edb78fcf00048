package AlvaTro;

import java.io.File;

public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean fileExists(String path) {
		return new File(path).isFile();
	}

	public static String getMessage(Throwable e) {
		return e.getMessage() == null ? e.toString() : e.getMessage();
	}

	public static String normalize(String value, boolean toLowerCase) {
		String s = value == null ? "" : value.trim();
		return toLowerCase ? s.toLowerCase() : s;
	}

	public static boolean toBoolean(String value, boolean defaultValue) {
		if (isEmpty(value)) {
			return defaultValue;
		}
		return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on") || value.equals("1");
	}

	public static boolean parseBoolean(String value, boolean defaultValue) {
		return toBoolean(value, defaultValue);
	}
}
