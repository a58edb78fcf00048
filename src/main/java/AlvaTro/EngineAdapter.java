package AlvaTro;

/**
 * Provides a simple interface to the translation engine.
 */
public class EngineAdapter implements TranslationCallback {
  private TranslationEngine engine = null;
  private TranslationListener listener = null;
  
  /**
   * Initializes the instance with no callback.
   * @see #EngineAdapter(TranslationListener)
   */
  public EngineAdapter() {
    this(null);
  }
  
  /**
   * Initializes the instance with a translation callback.
   * @see #EngineAdapter(TranslationListener, Object)
   */
  public EngineAdapter(TranslationListener listener) {
    this(listener, null);
  }
  
  /**
   * Initializes the instance with a translation callback and an optional value to sync on.
   * @param listener The callback.
   * @param sync The value to sync on, or this instance if unspecified.
   */
  public EngineAdapter(TranslationListener listener, Object sync) {
    this.listener = listener;
    
    try {
      // The engine calls back into this adapter, which forwards each callback to the listener.
      // With no listener, callbacks are dropped. If no sync object is given, the engine syncs on
      // this adapter.
      engine = new TranslationEngine(this, (sync == null ? this : sync));
      // Settings are applied while initializing is true. It is cleared afterwards, even when a
      // SettingException was swallowed.
      engine.initializing = true;
      engine.setVerbose(false);
      engine.setPrefix("");
      engine.setSuffix("");
    }
    catch (SettingException e) {
    }

    engine.initializing = false;
  }
  
  /**
   * Attempts to translate the input value.
   * @param value the value to translate
   * @return the translated value
   */
  public String translate(String value) {
    try {
      return engine.translate(value);
    }
    catch (SettingException e) {
      // SettingException is wrapped in an unchecked exception, so callers of translate need not
      // declare it.
      throw new SettingRuntimeException(e);
    }
  }
  
  @Override
  public void onTokenLength(int tokenLength, boolean[] ansiDefinite) {
    if (listener != null) {
      listener.onTokenLength(tokenLength, ansiDefinite);
    }
  }
  
  @Override
  public void onLength(int length) {
    if (listener != null) {
      listener.onLength(length);
    }
  }
  
  @Override
  public void onToken(String token, int pos, int ansi, String ansipos,
      boolean[] ansiDefinite) {
    if (listener != null) {
      listener.onToken(token, pos, ansi, ansipos, ansiDefinite);
    }
  }
  
  @Override
  public void onTokens(String[] tokens, boolean[] ansiDefinite) {
    if (listener != null) {
      listener.onTokens(tokens, ansiDefinite);
    }
  }
  
  @Override
  public void onBytes(byte[] bytes, String charset, long ansi,
      int fa) {
    if (listener != null) {
      listener.onBytes(bytes, charset, ansi, fa);
    }
  }
}
