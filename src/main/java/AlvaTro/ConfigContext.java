package AlvaTro;

public interface ConfigContext extends ConfigSource {

	Logger getLogger();
}
