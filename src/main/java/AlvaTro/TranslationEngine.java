package AlvaTro;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the translation engine, which this project does not rebuild: it keeps its settings and translates
 * a value into prefix + value + suffix. While it does, it reports the value's whitespace-separated tokens, the
 * result's length and the result's UTF-8 bytes through its callback. A null value cannot be translated.
 */
public class TranslationEngine implements EngineSettings {
  public boolean initializing = false;
  private final TranslationCallback callback;
  private final Object sync;
  private boolean verbose = false;
  private String prefix = "";
  private String suffix = "";

  public TranslationEngine(TranslationCallback callback, Object sync) {
    this.callback = callback;
    this.sync = sync;
  }

  public void setVerbose(boolean verbose) throws SettingException {
    this.verbose = verbose;
  }

  @Override
  public void setPrefix(String prefix) throws SettingException {
    this.prefix = prefix;
  }

  public void setSuffix(String suffix) throws SettingException {
    this.suffix = suffix;
  }

  public String translate(String value) throws SettingException {
    if (value == null) {
      throw new SettingException(1, "No value to translate.");
    }
    String result = prefix + value + suffix;
    String[] tokens = value.isBlank() ? new String[0] : value.trim().split("\\s+");
    synchronized (sync) {
      callback.onTokens(tokens, new boolean[1]);
      int pos = 0;
      for (String token : tokens) {
        pos = value.indexOf(token, pos);
        callback.onTokenLength(token.length(), new boolean[1]);
        callback.onToken(token, pos, 0, "", new boolean[1]);
        pos += token.length();
      }
      callback.onLength(result.length());
      callback.onBytes(result.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8.name(), 0L, 0);
    }
    return result;
  }
}
