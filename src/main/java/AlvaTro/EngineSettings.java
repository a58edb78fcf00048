package AlvaTro;

/**
 * Settings of the translation engine.
 */
public interface EngineSettings {
  void setPrefix(String prefix) throws SettingException;
}
