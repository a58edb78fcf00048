package AlvaTro;

public abstract class ConfigContext extends ConfigSource {

	public abstract Logger getLogger();
}
