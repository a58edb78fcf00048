package AlvaTro;

public interface SessionListener {

  default void reportAlert(int level, String message) {
  }
}
