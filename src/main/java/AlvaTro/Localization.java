/*
 * Keeps the current language code in one static field: "en" until setLanguage replaces it.
 */
package AlvaTro;

public class Localization
{
	private static String language = "en";

	public static void setLanguage(String value)
	{
		language = value;
	}
}
