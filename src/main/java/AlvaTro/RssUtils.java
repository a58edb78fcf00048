/*
 * Helpers for feed inputs and URLs: building a query string from the inputs, lenient integer
 * parsing, URL normalization, and an emptiness test that defers to StringUtils.
 */
package AlvaTro;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class RssUtils {

	private RssUtils() {
	}

	public static String toQueryString(FeedInputs inputs) {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> input : inputs.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			// Keys and values are form-encoded in UTF-8, so "a b&c" becomes "a+b%26c".
			query.append(URLEncoder.encode(input.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(input.getValue(), StandardCharsets.UTF_8));
		}
		return query.toString();
	}

	public static int toInt(String value) {
		try {
			// Whitespace around the number is trimmed; text that is not an int, such as "12a" or
			// "3000000000", gives 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String normalizeUrl(String url) {
		return URI.create(url.trim()).normalize().toString();
	}

	public static boolean isEmpty(String value) {
		return StringUtils.isEmpty(value);
	}
}
