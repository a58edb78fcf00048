/*
 * Holds a Hashtable of named values; a Hashtable forbids null keys and null values.
 */
package AlvaTro;

import java.util.Hashtable;

public class Settings
{
	final Hashtable<String, Object> values = new Hashtable<String, Object>();
}
