package AlvaTro;

/**
 * Stand-in for the licence server: it holds no key and refuses every key it is asked about.
 */
public class LicenseManager
{
	public static String getRuntimeKey(int product, Class<?> cls, int[] outCode)
	{
		return null;
	}

	public static int checkRuntimeKey(int product, Class<?> cls, String key)
	{
		return 1;
	}
}
