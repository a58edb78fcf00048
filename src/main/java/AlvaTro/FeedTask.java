/*
 * Mutable state of one feed run: options keyed by name, a proxy setting, the item list that
 * FeedResponse appends parsed entries to, and an insertion-ordered input map reached only through
 * getInputs.
 */
package AlvaTro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedTask {

	public final Map<String, FeedOptions> feedOptions = new HashMap<>();
	public ProxySettings proxy = new ProxySettings();
	public final List<Map<String, String>> items = new ArrayList<>();
	private final FeedInputs inputs = new FeedInputs();

	public FeedInputs getInputs() {
		return inputs;
	}
}
