package AlvaTro;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigSource {

	private final Map<String, String> values = new LinkedHashMap<>();

	public void set(String name, String value) {
		values.put(name, value);
	}

	// "name#1" reads the first value of name, which holds one value.
	public String get(String name) {
		return values.get(name.endsWith("#1") ? name.substring(0, name.length() - 2) : name);
	}

	public String[] getNames() {
		return values.keySet().toArray(new String[0]);
	}
}
