/*
 * Settings source that adds a logger; missing names fall back to an optional parent.
 */
package AlvaTro;

public abstract class ConfigContext extends ConfigSource {

	public ConfigContext() {
	}

	public ConfigContext(ColumnMap parent) {
		super(parent);
	}

	public abstract Logger getLogger();
}
