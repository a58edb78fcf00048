package AlvaTro;

import java.util.Hashtable;

/**
 * One shared instance of each engine service class, created on first use.
 */
public class ServiceLocator
{
	private static final Hashtable<Class, Object> services = new Hashtable<Class, Object>();

	public static synchronized Object get(Class type) throws Exception
	{
		Object service = services.get(type);
		if (service == null)
		{
			service = type.getDeclaredConstructor().newInstance();
			services.put(type, service);
		}
		return service;
	}
}
