package AlvaTro;

import java.util.Iterator;
import java.util.Map;

/**
 * The name=value pairs of a "name=value;name=value" string, one at a time.
 */
public class PropertyTokenizer
{
	private final Iterator<Map.Entry<String, String>> entries;

	public PropertyTokenizer(String text)
	{
		entries = ConnectionUtil.parseProperties(text).entrySet().iterator();
	}

	public PropertyToken next()
	{
		if (!entries.hasNext()) return null;
		Map.Entry<String, String> e = entries.next();
		PropertyToken token = new PropertyToken();
		token.name = e.getKey();
		token.value = e.getValue();
		return token;
	}
}
