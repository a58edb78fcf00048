package AlvaTro;

/**
 * Listens to the translation callbacks an EngineAdapter forwards.
 */
public interface TranslationListener extends TranslationCallback {
}
