package AlvaTro;

public interface ConfigSource {

	String get(String name);
}
