package AlvaTro;

/**
 * Receives the callbacks the translation engine makes while it translates a value.
 */
public interface TranslationCallback {
  void onTokenLength(int tokenLength, boolean[] ansiDefinite);

  void onLength(int length);

  void onToken(String token, int pos, int ansi, String ansipos, boolean[] ansiDefinite);

  void onTokens(String[] tokens, boolean[] ansiDefinite);

  void onBytes(byte[] bytes, String charset, long ansi, int fa);
}
